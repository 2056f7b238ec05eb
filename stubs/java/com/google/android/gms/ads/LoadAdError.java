// Stand-in for Google Mobile Ads' LoadAdError: the stand-in never fills, so every load ends with noFill().
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /**
     * The SDK has no such factory; this error holds no code or message.
     */
    public static LoadAdError noFill() {
        return new LoadAdError();
    }
}
