// Stand-in for Google Mobile Ads' MediaContent.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
