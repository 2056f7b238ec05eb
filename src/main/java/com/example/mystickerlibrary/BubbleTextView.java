/*
 * Sticker that draws a bitmap centred on its origin and writes its string over it, shrinking the
 * text to the bitmap's width when needed. The base class places, rotates and scales that drawing
 * and turns handle taps into DELETE, EDIT or TOP. tell forwards those codes to the
 * OperationListener, which must be set before the first touch. The text is empty and there is no
 * bitmap until the setters are called, so the content measures 0 by 0 until setImageBitmap.
 */
package com.example.mystickerlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

import java.io.File;

/**
 * A text bubble: its text, drawn over the bitmap it is given, starting at the centre of the view.
 * Its top-right handle (E) asks to edit it again.
 */
public class BubbleTextView extends StickerViews {
    /**
     * A template only: drawContent copies it each frame, so shrinking oversized text never changes
     * the stored size.
     */
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    private String mStr = "";
    private OperationListener mListener;

    public BubbleTextView(Context context, int textColor, long stickerId) {
        super(context, null);
        mTopLabel = "E";
        mTextPaint.setColor(textColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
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
        // Converted from sp to pixels with the display metrics; for example, 20 sp at a scaled
        // density of 3 gives 60 px.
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
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bubble is centred only on the first layout, when the old width is 0; later resizes
        // keep its position. A 1080x1920 view puts it at (540, 960).
        if (oldw == 0) {
            mX = w / 2f;
            mY = h / 2f;
        }
    }

    @Override
    protected float contentWidth() {
        // Content size is the bitmap's. With no bitmap it is 0 by 0, and the base class's frame
        // and hit test shrink to the centre point.
        return mBitmap == null ? 0 : mBitmap.getWidth();
    }

    @Override
    protected float contentHeight() {
        return mBitmap == null ? 0 : mBitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (mBitmap == null)
            return;
        float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        canvas.drawBitmap(mBitmap, -bw / 2, -bh / 2, null);
        Paint p = new Paint(mTextPaint);
        float tw = p.measureText(mStr);
        // Text wider than the bitmap is scaled down in proportion: 300 px of text on a 200 px
        // bitmap gets 200/300 of its size.
        if (tw > bw)
            p.setTextSize(p.getTextSize() * bw / tw);
        // A baseline at -(ascent+descent)/2 centres the glyphs vertically on the origin, which is
        // the bubble's centre after the base transform.
        canvas.drawText(mStr, 0, -(p.ascent() + p.descent()) / 2, p);
    }

    @Override
    protected void tell(int what) {
        // Every code other than DELETE and EDIT, which here is TOP from the top-right handle, goes
        // to onTop.
        if (what == DELETE)
            mListener.onDeleteClick();
        else if (what == EDIT)
            mListener.onEdit(this);
        else
            mListener.onTop(this);
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(BubbleTextView textView);

        void onTop(BubbleTextView textView);
    }
}
