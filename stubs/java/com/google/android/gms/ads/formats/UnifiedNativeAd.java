// Stand-in for Google Mobile Ads' (old) UnifiedNativeAd: only named as a list's element type.
package com.google.android.gms.ads.formats;

/**
 * Empty here, unlike the SDK's class, which has the asset getters.
 */
public abstract class UnifiedNativeAd {
}
