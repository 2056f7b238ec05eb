/*
 * ImageView subclass with no added behaviour; it can be inflated from layout XML with attributes.
 */
package com.customImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The photo layer over the greeting template.
 */
public class CustomZoomableImageView extends ImageView {

    public CustomZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
