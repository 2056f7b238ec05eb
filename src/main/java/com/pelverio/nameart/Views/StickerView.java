/*
 * An image sticker built on StickerViews. It supplies the bitmap's size and drawing, and gives the
 * inherited position mX, mY a start at the view centre. Button actions reach tell, which sends
 * delete and edit to the listener and treats anything else as bring-to-front.
 */
package com.pelverio.nameart.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.example.mystickerlibrary.StickerViews;

/**
 * An image sticker, starting at the centre of the view.
 */
public class StickerView extends StickerViews {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private Bitmap mBitmap;
    private OperationListener mListener;

    public StickerView(Context context) {
        super(context, null);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Runs only on the first layout, when the old width is 0, so later resizes keep a sticker
        // the user has moved.
        if (oldw == 0) {
            mX = w / 2f;
            mY = h / 2f;
        }
    }

    @Override
    protected float contentWidth() {
        // Reads mBitmap, so setBitmap must have been called before the sticker is measured or
        // drawn.
        return mBitmap.getWidth();
    }

    @Override
    protected float contentHeight() {
        return mBitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // Draws the bitmap with its centre at the origin of the canvas it is given.
        canvas.drawBitmap(mBitmap, -mBitmap.getWidth() / 2f, -mBitmap.getHeight() / 2f, null);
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
