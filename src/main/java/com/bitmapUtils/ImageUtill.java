/*
 * Keeps one image Uri in a public static field, shared across the whole process.
 */
package com.bitmapUtils;

import android.net.Uri;

public class ImageUtill {
    public static Uri selectedImageUri;
}
