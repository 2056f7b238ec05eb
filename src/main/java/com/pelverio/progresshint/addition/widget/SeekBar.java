/*
 * Extends the platform SeekBar and, after the normal drawing, writes the current progress as
 * centred text lined up with the thumb.
 */
package com.pelverio.progresshint.addition.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A SeekBar that writes its value as a hint above the thumb, in the top padding.
 */
public class SeekBar extends android.widget.SeekBar {

    private final Paint mHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHintPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mHintPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Thumb bounds are relative to the padded track, so adding the left padding and removing
        // the thumb offset gives the thumb's centre in view coordinates.
        float x = getPaddingLeft() - getThumbOffset() + getThumb().getBounds().centerX();
        // The baseline sits 4 px above the top padding, so the layout needs enough top padding to
        // fit the text.
        canvas.drawText(String.valueOf(getProgress()), x, getPaddingTop() - 4, mHintPaint);
    }
}
