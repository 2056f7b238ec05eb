/*
 * EditText subclass that inflates from XML and adds no behaviour of its own.
 */
package com.example.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the text popup; emoji are plain text in it.
 */
public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
