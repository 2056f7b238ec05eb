// Stand-in for Google Mobile Ads' banner AdView: a plain empty view; a load never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Unlike the SDK's AdView, unit id and size are not stored.
 */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /** No fill: the banner stays empty (the app sets no listener on it). */
    public void loadAd(AdRequest request) {
    }

    /** Nothing is loading or held, so there is nothing to release. */
    public void destroy() {
    }
}
