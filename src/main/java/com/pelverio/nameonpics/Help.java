/*
 * Static helpers shared by the screens: one cached interstitial ad, immersive full screen, and
 * scaling of views laid out for a 1080×1920 design. loadInterstitial fills interstitialAd
 * asynchronously and resets it to null when a load fails, so null means no ad is ready. setSize
 * depends on width and height having been set first.
 */
package com.pelverio.nameonpics;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Help {
    /**
     * Null until a load succeeds, and reset to null when a load fails.
     */
    public static InterstitialAd interstitialAd;
    // Screen size in px, set by the screens before setSize is used.
    public static int width;
    public static int height;

    /**
     * Preloads one interstitial into interstitialAd, unless preload_intertial is "11". Called from
     * catch blocks, so it never throws.
     */
    public static void loadInterstitial(Context context) {
        try {
            if (SplashActivity.preload_intertial.equalsIgnoreCase("11")) {
                return;
            }
            // The same preload_intertial string is passed as the ad unit id. The call returns at
            // once, and the callback later stores the ad or clears it.
            InterstitialAd.load(context, SplashActivity.preload_intertial, ConsentSDK.getAdRequest(context), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd ad) {
                    interstitialAd = ad;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    interstitialAd = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the status and navigation bars.
     */
    public static void FS(Activity activity) {
        // With IMMERSIVE_STICKY, a swipe from the edge shows the bars briefly and they hide again
        // on their own.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Sizes a view drawn w×h px on the 1080×1920 design to this screen. With sameRatio the height
     * follows the scaled width, so the aspect is kept.
     */
    public static void setSize(View view, int w, int h, boolean sameRatio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Multiplies before dividing to keep integer precision. Example: on a 720×1500 screen, w
        // 540 and h 300 give width 720 * 540 / 1080 = 360. Height is then 360 * 300 / 540 = 200
        // with sameRatio, or 1500 * 300 / 1920 = 234 without.
        params.width = width * w / 1080;
        params.height = sameRatio ? params.width * h / w : height * h / 1920;
        view.setLayoutParams(params);
    }
}
