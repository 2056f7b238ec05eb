/*
 * Process-wide static slots: a name, a start page, and the cropper's input bitmap and output Uri.
 */
package com.bitmapUtils;

import android.graphics.Bitmap;
import android.net.Uri;

public class Utils {
    public static String name;
    // Page Smart_My_Work opens on.
    public static int no;
    // Bitmap handed to the cropper, and the cropped file it hands back.
    public static Bitmap imageHolder;
    public static Uri uriHolder;
}
