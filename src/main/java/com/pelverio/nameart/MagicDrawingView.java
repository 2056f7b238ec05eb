/*
 * Reuses DrawingView's strokes, undo and eraser, and only gives the brush a repeating bitmap
 * shader.
 */
package com.pelverio.nameart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * Paint layer whose strokes show a texture, tiled over the view, instead of a colour.
 */
public class MagicDrawingView extends DrawingView {

    public MagicDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Later strokes paint with this texture; earlier ones keep theirs.
     */
    public void init(Bitmap texture) {
        // The shader tiles from the view's origin, so the texture stays fixed to the view rather
        // than moving with each stroke.
        mPaint.setShader(new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }
}
