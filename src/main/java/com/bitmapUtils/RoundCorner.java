/*
 * Glide transformation that redraws the source at its own size into an ARGB_8888 bitmap, painting
 * it through a shader inside a rounded rectangle inset by the margin. The area outside that
 * rectangle is never drawn. getId gives Glide a cache key built from radius, margin and corner
 * type.
 */
package com.bitmapUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds the named corners of an image, inset by a margin.
 */
public class RoundCorner extends BitmapTransformation {

    public enum CornerType {
        ALL
    }

    private int mRadius;
    private int mMargin;
    private CornerType mCornerType;

    public RoundCorner(Context context, int radius, int margin, CornerType cornerType) {
        super(context);
        mRadius = radius;
        mMargin = margin;
        mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // A pooled bitmap of the same size is reused when Glide has one; otherwise a new one is
        // allocated.
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The canvas is the source's size, so the shader maps pixels one to one. A margin of 10 on
        // a 200x100 source shows the source unmoved inside (10,10)-(190,90).
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // ALL rounds the four corners of the inset rectangle.
        canvas.drawRoundRect(new RectF(mMargin, mMargin, width - mMargin, height - mMargin), mRadius, mRadius, paint);
        return bitmap;
    }

    /**
     * Glide keys cached results by this string, so instances with equal radius, margin and corner
     * type share them.
     */
    @Override
    public String getId() {
        return "RoundCorner(radius=" + mRadius + ", margin=" + mMargin + ", cornerType=" + mCornerType.name() + ")";
    }
}
