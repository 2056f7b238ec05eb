/*
 * A text sticker built on StickerViews. At construction it copies its start position, angle and
 * scale from DataHolderClass, so whatever was stored there last decides where it appears. setText
 * and setType change the paint's text and font. contentWidth and contentHeight measure that text,
 * and drawContent centres it on the origin. tell sends delete, edit and bring-to-front to the
 * listener.
 */
package com.pelverio.nameart.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.example.mystickerlibrary.StickerViews;
import com.pelverio.nameart.utils.DataHolderClass;

/**
 * A line of text in a font from the assets, starting where DataHolderClass says.
 */
public class TextStickerView extends StickerViews {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(TextStickerView textStickerView);

        void onTop(TextStickerView textStickerView);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mText = "";
    private OperationListener mListener;

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DataHolderClass data = DataHolderClass.getInstance();
        mX = data.getLayout_x();
        mY = data.getLayout_y();
        mAngle = data.getmRotateAngle();
        mScale = data.getmScale();
        mPaint.setColor(Color.BLACK);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 40 dp converted to px, so the text starts at the same physical size on every screen
        // density.
        mPaint.setTextSize(40 * getResources().getDisplayMetrics().density);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    /**
     * @param font asset path of the font, "Fonts/<type>/<file>"
     */
    public void setType(String font) {
        // The font is loaded from the assets on each call, so the path must name a file inside the
        // assets.
        mPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font));
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    @Override
    protected float contentWidth() {
        return mPaint.measureText(mText);
    }

    @Override
    protected float contentHeight() {
        // Full line height. Ascent is negative, so descent - ascent is their total size.
        return mPaint.descent() - mPaint.ascent();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Centre alignment puts x = 0 at the middle of the text, and moving the baseline by
        // -(descent + ascent) / 2 centres it vertically. Example: ascent -40 and descent 10 give
        // baseline 15, so the glyphs span -25 to 25.
        canvas.drawText(mText, 0, -(mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }

    @Override
    protected void tell(int what) {
        if (what == DELETE) {
            mListener.onDeleteClick();
        } else if (what == EDIT) {
            mListener.onEdit(this);
        } else {
            // bringToFront puts this view above its siblings before the listener is told.
            bringToFront();
            mListener.onTop(this);
        }
    }
}
