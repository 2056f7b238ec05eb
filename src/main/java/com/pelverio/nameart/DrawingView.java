/*
 * A view that records finger strokes as paths and redraws all of them on every frame. onTouchEvent
 * starts a path on down, smooths it with quadratic curves while the finger moves, and ends it on
 * up. Undo and redo move the last stroke between mStrokes and mUndone. Starting a new stroke
 * empties mUndone, so redo only replays strokes undone since the last drawing.
 */
package com.pelverio.nameart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Free-hand paint layer. Each stroke keeps a copy of the brush it was drawn with, so undo, redo
 * and erase-all only change the stroke lists.
 */
public class DrawingView extends View {

    /**
     * The live brush. The setters change only this paint, and onTouchEvent copies it into each new
     * stroke.
     */
    protected final Paint mPaint = new Paint();
    /**
     * mStrokes is drawn in order. mUndone acts as a stack whose last element is the next redo.
     */
    private final ArrayList<Pair<Path, Paint>> mStrokes = new ArrayList<>(), mUndone = new ArrayList<>();
    private Path mPath;
    /**
     * The last touch point, used as the control point of the next curve segment.
     */
    private float mX, mY;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#CC0000"));
        mPaint.setStrokeWidth(20);
        init();
    }

    /**
     * Sets up the brush shape; colour, size, opacity and mode stay as they are.
     */
    public void init() {
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void drawMode() {
        mPaint.setXfermode(null);
    }

    /**
     * Later strokes clear the pixels of this layer they pass over.
     */
    public void eraserMode() {
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setColor(String color) {
        // A six-digit colour string parses to full opacity, so the opacity chosen with
        // setBrushOpacity is saved first and restored afterwards.
        int alpha = mPaint.getAlpha();
        mPaint.setColor(Color.parseColor(color));
        mPaint.setAlpha(alpha);
    }

    /**
     * The bar's progress is the stroke width in px.
     */
    public void setBrushSize(int progress) {
        mPaint.setStrokeWidth(progress);
    }

    /**
     * The bar's progress is the opacity in percent.
     */
    public void setBrushOpacity(int progress) {
        // Example: 50 gives 50 * 255 / 100 = 127 in integer arithmetic, and 100 gives 255.
        mPaint.setAlpha(progress * 255 / 100);
    }

    public void onClickUndo() {
        move(mStrokes, mUndone);
    }

    public void onClickRedo() {
        move(mUndone, mStrokes);
    }

    private void move(ArrayList<Pair<Path, Paint>> from, ArrayList<Pair<Path, Paint>> to) {
        if (!from.isEmpty()) {
            // Takes from the end of one list and appends to the other, so undo and redo work
            // last-in first-out.
            to.add(from.remove(from.size() - 1));
            invalidate();
        }
    }

    public void eraseAll() {
        mStrokes.clear();
        // mUndone is cleared as well, so erase-all cannot be redone.
        mUndone.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A layer of its own, so eraser strokes clear only this view's strokes.
        int count = canvas.saveLayer(null, null);
        for (Pair<Path, Paint> stroke : mStrokes) {
            canvas.drawPath(stroke.first, stroke.second);
        }
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Paints only while clickable; otherwise the touch goes on to the views below.
        if (!isClickable()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath = new Path();
                mPath.moveTo(x, y);
                // Added at touch-down, so the stroke is drawn while its path keeps growing on
                // later moves.
                mStrokes.add(new Pair<>(mPath, new Paint(mPaint)));
                // A new stroke drops the redo history.
                mUndone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves to the midpoint between the last and the current point, with the last
                // point as control, which rounds off the corners of a jagged touch path. Example:
                // last (0,0) and now (10,20) end this segment at (5,10).
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                // Ends the stroke at the lift point, covering the half segment that the midpoints
                // left out.
                mPath.lineTo(x, y);
                break;
        }
        // Stored after every action, so the next move curves from here.
        mX = x;
        mY = y;
        invalidate();
        return true;
    }
}
