/*
 * A TextView that swaps its typeface for a font from the assets; only the attribute-set
 * constructor exists, so it is built from layout XML.
 */
package com.pelverio.nameonpics;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView in the title font, fonts/AVENIRLTSTD-LIGHT.OTF. */
public class MyTextViewStyle extends TextView {

    public MyTextViewStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AVENIRLTSTD-LIGHT.OTF"));
    }
}
