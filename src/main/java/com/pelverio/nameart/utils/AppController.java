/*
 * Small screen helpers. getScreenDisplay reads the pixel size from the context it is given, and
 * dpToPx converts using the density of the context kept at construction.
 */
package com.pelverio.nameart.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

public class AppController {
    private Context mContext;

    // Built in field initialisers, before onCreate, so it only keeps the context.
    public AppController(Context context) {
        mContext = context;
    }

    /**
     * Returns [width px, height px] of the screen.
     */
    public List<Integer> getScreenDisplay(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        List<Integer> size = new ArrayList<>();
        size.add(metrics.widthPixels);
        size.add(metrics.heightPixels);
        return size;
    }

    /**
     * Rounds to the nearest px. Example: 10 dp at density 2.75 is 27.5, which rounds to 28.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * mContext.getResources().getDisplayMetrics().density);
    }
}
