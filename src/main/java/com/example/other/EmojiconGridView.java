/*
 * GridView that fills itself with one string per code point in EMOJI, shown through a simple
 * ArrayAdapter. It also declares the three listener interfaces that EmojiconsPopup calls when an
 * emoji, font or style is picked.
 */
package com.example.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.example.satishemojilib.Emojicon;

/**
 * The panel's emoji grid, and the listeners of the panel's picks.
 */
public class EmojiconGridView extends GridView {
    /**
     * Unicode code points; values above 0xFFFF become two-char surrogate pairs in toChars.
     */
    static final int[] EMOJI = {0x1F600, 0x1F602, 0x1F60D, 0x1F618, 0x1F60E, 0x1F622,
            0x1F44D, 0x1F389, 0x1F382, 0x1F381, 0x2764, 0x2B50};

    public EmojiconGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] items = new String[EMOJI.length];
        for (int i = 0; i < EMOJI.length; i++)
            items[i] = new String(Character.toChars(EMOJI[i]));
        // Each cell's item is the emoji string itself, which EmojiconsPopup reads back to build an
        // Emojicon.
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_gallery_item, items));
    }

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    public interface OnFontClickedListener {
        void onFontClicked(String fontFileName);
    }

    /** 0 bold, 1 italic, 2 bold italic. */
    public interface OnStyleClickedListener {
        void onStyleClicked(int style);
    }
}
