/*
 * Base view for a transformable sticker. Subclasses draw content around (0, 0) and report its
 * size; one matrix scales, rotates and moves it to (mX, mY). The same matrix drives drawing, the
 * edit frame, handle hits and the inside test, so they always agree. Touch down picks a mode
 * (delete, top, rotate-scale or move), moves apply it, and any other action ends it.
 */
package com.example.mystickerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker (text bubble, text or image sticker): content placed by its centre, angle and scale,
 * and while in edit a frame with three handles: X deletes, the top-right one (T, or E for a
 * bubble) is passed on as TOP, R rotates and scales. Touches outside the content and handles go
 * on to the views below.
 */
public abstract class StickerViews extends View {

    protected static final int DELETE = 0, EDIT = 1, TOP = 2;
    private static final int NONE = 0, MOVE = 1, TURN = 2;

    /**
     * mX and mY are the content centre in view pixels, mAngle is in degrees and mScale is a
     * factor; subclasses set the centre.
     */
    protected float mX, mY, mAngle, mScale = 1f;
    private boolean mInEdit;
    private int mMode = NONE;
    private float mLastX, mLastY, mStartScale, mStartAngle, mStartDist, mStartTouchAngle;
    private final Matrix mMatrix = new Matrix();
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle radius of 12 dp, for example 36 px at density 3. It is also the handle label's text
     * size and the hit distance.
     */
    private final float mRadius;
    protected String mTopLabel = "T";

    public StickerViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 12 * getResources().getDisplayMetrics().density;
        mHandlePaint.setTextAlign(Paint.Align.CENTER);
        mHandlePaint.setTextSize(mRadius);
    }

    /** Unscaled size of the content, which is drawn centred on (0, 0). */
    protected abstract float contentWidth();

    protected abstract float contentHeight();

    protected abstract void drawContent(Canvas canvas);

    /** Passes DELETE, EDIT or TOP on to the listener. */
    protected abstract void tell(int what);

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    /**
     * Rebuilt from the fields on every call. Scaling comes first so it happens about the centre,
     * then rotation, then the move. The one shared instance is overwritten by the next call.
     */
    private Matrix matrix() {
        mMatrix.setScale(mScale, mScale);
        mMatrix.postRotate(mAngle);
        mMatrix.postTranslate(mX, mY);
        return mMatrix;
    }

    /** Top-left, top-right, bottom-right, bottom-left corners of the content on the view. */
    private float[] corners() {
        // Half-sizes around the origin: 200x100 content gives (-100,-50), (100,-50), (100,50),
        // (-100,50) before mapping to view pixels.
        float w = contentWidth() / 2, h = contentHeight() / 2;
        float[] p = {-w, -h, w, -h, w, h, -w, h};
        matrix().mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Content draws in its own coordinates. restore drops the transform, so the frame and
        // handles are drawn unscaled and unrotated at the mapped corners.
        canvas.concat(matrix());
        drawContent(canvas);
        canvas.restore();
        if (mInEdit) {
            float[] p = corners();
            mHandlePaint.setColor(Color.DKGRAY);
            mHandlePaint.setStrokeWidth(2);
            // Point pairs join each corner to the next and the last back to the first, giving the
            // four edges.
            canvas.drawLines(new float[]{p[0], p[1], p[2], p[3], p[2], p[3], p[4], p[5],
                    p[4], p[5], p[6], p[7], p[6], p[7], p[0], p[1]}, mHandlePaint);
            handle(canvas, p[0], p[1], "X");
            handle(canvas, p[2], p[3], mTopLabel);
            handle(canvas, p[4], p[5], "R");
        }
    }

    private void handle(Canvas canvas, float x, float y, String letter) {
        mHandlePaint.setColor(Color.DKGRAY);
        canvas.drawCircle(x, y, mRadius, mHandlePaint);
        mHandlePaint.setColor(Color.WHITE);
        // The text size equals the radius, so lowering the baseline by a third of it places the
        // letter near the circle's middle.
        canvas.drawText(letter, x, y + mRadius / 3, mHandlePaint);
    }

    private boolean near(float[] p, int i, float x, float y) {
        // Corner i is at p[i], p[i+1]; a hit is any touch within one handle radius of it.
        return Math.hypot(p[i] - x, p[i + 1] - y) <= mRadius;
    }

    /**
     * The touch is mapped back into content coordinates, so the box test holds at any angle and
     * scale.
     */
    private boolean inside(float x, float y) {
        Matrix inverse = new Matrix();
        matrix().invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return Math.abs(p[0]) <= contentWidth() / 2 && Math.abs(p[1]) <= contentHeight() / 2;
    }

    /**
     * atan2 works in view coordinates with y pointing down, so the angle grows clockwise, the same
     * direction as Matrix rotation.
     */
    private float touchAngle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - mY, x - mX));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = corners();
                // Handles react only in edit mode, and the order settles overlaps: delete wins
                // over top, and top over rotate.
                if (mInEdit && near(p, 0, x, y)) {
                    tell(DELETE);
                    return true;
                }
                if (mInEdit && near(p, 2, x, y)) {
                    tell(TOP);
                    return true;
                }
                if (mInEdit && near(p, 4, x, y)) {
                    mMode = TURN;
                    mStartScale = mScale;
                    mStartAngle = mAngle;
                    // Scale, angle, distance and touch angle are fixed at touch down; later moves
                    // are measured against them, not against the previous event.
                    mStartDist = (float) Math.hypot(x - mX, y - mY);
                    mStartTouchAngle = touchAngle(x, y);
                } else if (inside(x, y)) {
                    if (!mInEdit) {
                        tell(EDIT);
                    }
                    mMode = MOVE;
                } else {
                    // Returning false passes the touch to the views beneath, and this view
                    // receives nothing more from that gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MOVE) {
                    // The move uses the delta since the previous event.
                    mX += x - mLastX;
                    mY += y - mLastY;
                } else if (mMode == TURN) {
                    // Scale follows the distance ratio: a touch that starts 100 px from the centre
                    // and is now 150 px away turns scale 1 into 1.5.
                    mScale = mStartScale * (float) Math.hypot(x - mX, y - mY) / mStartDist;
                    // The swept angle is added: dragging from 0° to 30° around the centre turns
                    // the sticker 30° past its angle at touch down.
                    mAngle = mStartAngle + touchAngle(x, y) - mStartTouchAngle;
                }
                break;
            default:
                // Up, cancel and every other action end the gesture.
                mMode = NONE;
        }
        // Recorded on every handled event, including down, so the first move's delta starts from
        // the touch-down point.
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }
}
