/*
 * Static references that each EmojiconsPopup constructor sets, so they point at the panel built
 * most recently.
 */
package com.example.other;

import android.view.View;
import android.widget.ImageView;

/**
 * The three views of the latest EmojiconsPopup: emoji grid, font/style list and colour map.
 */
public class Util {
    public static View gridview;
    public static View styleview;
    public static ImageView color_img;
}
