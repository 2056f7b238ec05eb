/*
 * TextView with two font loaders. One reads a typeface from the app's assets. The other reads a
 * myfont.ttf file inside a given folder and leaves the typeface unchanged when that file is
 * absent.
 */
package com.customImageView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

/**
 * A name line of the greeting editor, with its font taken from assets or from a frame folder.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the font at an asset path, e.g. "name on pic fonts/BOD_BI.TTF".
     */
    public void setTextFont(String assetPath, String which) {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetPath));
    }

    /**
     * Loads myfont.ttf from a downloaded frame folder; keeps the current font when it is missing.
     */
    public void setTextFont(String templateDir) {
        // Resolved relative to templateDir, so the folder path must be readable by the app.
        File font = new File(templateDir, "myfont.ttf");
        if (font.exists()) {
            setTypeface(Typeface.createFromFile(font));
        }
    }
}
