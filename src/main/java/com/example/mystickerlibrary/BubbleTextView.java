package com.example.mystickerlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;

import java.io.File;

/**
 * A text bubble: its text, drawn over the bitmap it is given, can be dragged, and scaled and
 * rotated by its bottom-right handle. In edit mode it shows a frame and handles: top-left
 * deletes, top-right edits.
 */
public class BubbleTextView extends StickerViews {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final Matrix mStartMatrix = new Matrix();
    private final float mHandleRadius;
    private Bitmap mBitmap;
    private String mStr = "";
    private OperationListener mListener;
    private int mode = NONE;
    private float lastX, lastY, startDist, startAngle;

    public BubbleTextView(Context context, int textColor, long stickerId) {
        super(context);
        mTextPaint.setColor(textColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2);
        mHandleRadius = 12 * context.getResources().getDisplayMetrics().density;
    }

    public void setText(String text) {
        mStr = text;
        invalidate();
    }

    public String getmStr() {
        return mStr;
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    /** Size in sp, like TextView.setTextSize. */
    public void setTextSize(float size) {
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        invalidate();
    }

    public void setTextTypeface(Typeface typeface) {
        mTextPaint.setTypeface(typeface);
        invalidate();
    }

    /** Font from an asset path; the font stays when there is no such asset. */
    public void setTextTypeface(String assetPath) {
        try {
            setTextTypeface(Typeface.createFromAsset(getContext().getAssets(), assetPath));
        } catch (RuntimeException e) {
        }
    }

    /** Font from a downloaded frame folder's myfont.ttf; the font stays when it is missing. */
    public void setTextFont(String dir) {
        File f = new File(dir, "myfont.ttf");
        if (f.exists())
            setTextTypeface(Typeface.createFromFile(f));
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        center(getWidth(), getHeight());
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        center(w, h);
    }

    private void center(int w, int h) {
        if (mBitmap != null)
            mMatrix.setTranslate((w - mBitmap.getWidth()) / 2f, (h - mBitmap.getHeight()) / 2f);
        invalidate();
    }

    /** Corners of the bitmap in view coordinates: left-top, right-top, right-bottom, left-bottom. */
    private float[] corners() {
        float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        float[] pts = {0, 0, bw, 0, bw, bh, 0, bh};
        mMatrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null)
            return;
        canvas.save();
        canvas.concat(mMatrix);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        Paint p = new Paint(mTextPaint);
        float tw = p.measureText(mStr);
        if (tw > bw)
            p.setTextSize(p.getTextSize() * bw / tw);
        canvas.drawText(mStr, bw / 2, bh / 2 - (p.ascent() + p.descent()) / 2, p);
        canvas.restore();
        if (!isInEdit)
            return;
        float[] c = corners();
        mFramePaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < 8; i += 2)
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], mFramePaint);
        drawHandle(canvas, c[0], c[1], Color.RED, "X");
        drawHandle(canvas, c[2], c[3], Color.BLUE, "E");
        drawHandle(canvas, c[4], c[5], Color.DKGRAY, "R");
    }

    private void drawHandle(Canvas canvas, float x, float y, int color, String label) {
        mFramePaint.setStyle(Paint.Style.FILL);
        mFramePaint.setColor(color);
        canvas.drawCircle(x, y, mHandleRadius, mFramePaint);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setTextAlign(Paint.Align.CENTER);
        mFramePaint.setTextSize(mHandleRadius);
        canvas.drawText(label, x, y + mHandleRadius / 3, mFramePaint);
    }

    private boolean near(float[] c, int i, float x, float y) {
        return Math.hypot(x - c[i], y - c[i + 1]) <= mHandleRadius * 1.5;
    }

    private boolean inBubble(float x, float y) {
        Matrix inverse = new Matrix();
        if (!mMatrix.invert(inverse))
            return false;
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    /** Touches outside the bubble and its handles are left to the views below. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null)
            return false;
        float x = event.getX(), y = event.getY();
        float[] c = corners();
        float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isInEdit && near(c, 0, x, y)) {
                    mListener.onDeleteClick();
                } else if (isInEdit && near(c, 2, x, y)) {
                    mListener.onTop(this);
                } else if (isInEdit && near(c, 4, x, y)) {
                    mode = ZOOM;
                    mStartMatrix.set(mMatrix);
                    startDist = (float) Math.hypot(x - cx, y - cy);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
                } else if (inBubble(x, y)) {
                    if (!isInEdit)
                        mListener.onEdit(this);
                    mode = DRAG;
                    lastX = x;
                    lastY = y;
                } else {
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    mMatrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == ZOOM) {
                    float scale = (float) Math.hypot(x - cx, y - cy) / startDist;
                    float angle = (float) Math.toDegrees(Math.atan2(y - cy, x - cx));
                    mMatrix.set(mStartMatrix);
                    mMatrix.postScale(scale, scale, cx, cy);
                    mMatrix.postRotate(angle - startAngle, cx, cy);
                }
                invalidate();
                return true;
            default:
                mode = NONE;
                return true;
        }
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(BubbleTextView textView);

        void onTop(BubbleTextView textView);
    }
}
