/*
 * Crop screen for the bitmap in Utils.imageHolder. onCreate puts a CropView into R.id.fl_crop. The
 * free and square buttons reset its frame, and Done saves the cropped bitmap to crop.png in the
 * cache folder and reports its Uri through Utils.uriHolder. Any other button just finishes.
 * CropView maps its frame to the screen for drawing with the same fit-and-centre scale it uses to
 * map touches back, and it rebuilds the frame from the drag on every touch event.
 */
package com.ratiocrop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bitmapUtils.Utils;
import com.pelverio.nameonpics.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops Utils.imageHolder. The ratio is free or 1:1 and the area is dragged on the picture. Done
 * writes the crop as a PNG, puts its Uri in Utils.uriHolder and returns RESULT_OK; Cancel and
 * Back return RESULT_CANCELED.
 */
public class MainCroper extends Activity implements View.OnClickListener {

    private CropView mCropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_croper);
        // Utils.imageHolder must hold a bitmap before this screen starts; the view keeps that
        // bitmap and crops from it.
        mCropView = new CropView(this, Utils.imageHolder);
        ((FrameLayout) findViewById(R.id.fl_crop)).addView(mCropView);
        findViewById(R.id.tv_free).setOnClickListener(this);
        findViewById(R.id.tv_square).setOnClickListener(this);
        findViewById(R.id.tv_cropDone).setOnClickListener(this);
        findViewById(R.id.tv_cropCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_free:
                mCropView.setSquare(false);
                break;
            case R.id.tv_square:
                mCropView.setSquare(true);
                break;
            case R.id.tv_cropDone:
                // The file name is the same every time, so each Done overwrites the last crop.
                File file = new File(getCacheDir(), "crop.png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // The quality value is ignored for PNG, which is lossless.
                    mCropView.crop().compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the write fails, the screen stays open and no result is set.
                    return;
                }
                Utils.uriHolder = Uri.fromFile(file);
                setResult(RESULT_OK);
                finish();
                break;
            // Cancel lands here and finishes without setResult, which the activity reports as
            // RESULT_CANCELED.
            default:
                finish();
        }
    }

    /**
     * Shows the bitmap fitted in the view with the crop frame; a drag from one corner to the
     * other sets the frame, kept square in 1:1. The frame is held in bitmap pixels.
     */
    static class CropView extends View {
        private final Bitmap mBitmap;
        /**
         * Held in bitmap pixels, so the frame keeps its place on the picture whatever the view
         * size.
         */
        private final Rect mCrop = new Rect();
        /**
         * Where the bitmap was last drawn, in view pixels; onTouchEvent uses its left and top to
         * map touches.
         */
        private final RectF mShown = new RectF();
        private final Paint mPaint = new Paint();
        private boolean mSquare;
        /**
         * The drag anchor in bitmap pixels, stored as whole numbers.
         */
        private float mDownX, mDownY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            mBitmap = bitmap;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(4);
            // Starts with the whole picture selected.
            setSquare(false);
        }

        void setSquare(boolean square) {
            mSquare = square;
            int w = mBitmap.getWidth(), h = mBitmap.getHeight();
            int s = Math.min(w, h);
            if (square) {
                // The largest centred square. Example: a 400×300 bitmap gives side 300 and the
                // frame (50, 0, 350, 300).
                mCrop.set((w - s) / 2, (h - s) / 2, (w + s) / 2, (h + s) / 2);
            } else {
                mCrop.set(0, 0, w, h);
            }
            invalidate();
        }

        Bitmap crop() {
            // Copies only the framed pixels. setSquare and the clamping in onTouchEvent keep the
            // frame inside the bitmap.
            return Bitmap.createBitmap(mBitmap, mCrop.left, mCrop.top, mCrop.width(), mCrop.height());
        }

        private float scale() {
            // The smaller of the two ratios makes the whole bitmap fit. Example: a 1000×500 view
            // and a 2000×2000 bitmap give min(0.5, 0.25) = 0.25.
            return Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float scale = scale();
            // Centres the fitted bitmap. With the example above it is drawn 500×500, so left is
            // 250 and top is 0.
            float left = (getWidth() - mBitmap.getWidth() * scale) / 2, top = (getHeight() - mBitmap.getHeight() * scale) / 2;
            mShown.set(left, top, left + mBitmap.getWidth() * scale, top + mBitmap.getHeight() * scale);
            canvas.drawBitmap(mBitmap, null, mShown, null);
            mPaint.setColor(Color.WHITE);
            // Frame corners go from bitmap to view pixels with the same scale and offset used for
            // the bitmap.
            canvas.drawRect(left + mCrop.left * scale, top + mCrop.top * scale,
                    left + mCrop.right * scale, top + mCrop.bottom * scale, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float scale = scale();
            // The inverse of the drawing map, clamped to the bitmap so the frame cannot leave the
            // picture. Example: scale 0.25, left 250 and touch x 300 give (300 - 250) / 0.25 =
            // 200.
            float x = Math.max(0, Math.min(mBitmap.getWidth(), (event.getX() - mShown.left) / scale));
            float y = Math.max(0, Math.min(mBitmap.getHeight(), (event.getY() - mShown.top) / scale));
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Down only sets the anchor; the frame changes on the moves that follow.
                mDownX = (int) x;
                mDownY = (int) y;
                return true;
            }
            if (mSquare) {
                // The side is the longer drag, cut to the room left in both directions.
                float side = Math.max(Math.abs(x - mDownX), Math.abs(y - mDownY));
                // Example: with a bitmap 400 wide and the anchor at x 300, a drag to the right has
                // at most 400 - 300 = 100 px of room, and a drag to the left has the anchor's 300.
                side = Math.min(side, x < mDownX ? mDownX : mBitmap.getWidth() - mDownX);
                side = (int) Math.min(side, y < mDownY ? mDownY : mBitmap.getHeight() - mDownY);
                // Moves the corner onto the square in the drag's direction, so both sides equal
                // side.
                x = x < mDownX ? mDownX - side : mDownX + side;
                y = y < mDownY ? mDownY - side : mDownY + side;
            }
            // Min and max let the anchor and the current point be any pair of opposite corners.
            Rect r = new Rect((int) Math.min(x, mDownX), (int) Math.min(y, mDownY), (int) Math.max(x, mDownX), (int) Math.max(y, mDownY));
            // A zero-width or zero-height drag, such as a tap, keeps the previous frame.
            if (r.width() > 0 && r.height() > 0) {
                mCrop.set(r);
                invalidate();
            }
            return true;
        }
    }
}
