/*
 * TextView with wrapper methods. getTextString returns the current CharSequence, and SetTextString
 * and SetTextColor forward to setText and setTextColor.
 */
package com.customImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text label whose text, colour and font the editor's popup sets.
 */
public class DragTextView extends TextView {

    public DragTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CharSequence getTextString() {
        return getText();
    }

    public void SetTextString(String text) {
        setText(text);
    }

    public void SetTextColor(int color) {
        setTextColor(color);
    }
}
