/*
 * Application that owns a single app open ad through AppOpenAdManager. The manager loads one ad,
 * shows it on request and loads the next after it is dismissed or fails to show. Showing uses only
 * an ad already loaded, so loadAd must have run and finished beforehand. Either way, the
 * completion listener is called exactly once per showAdIfAvailable call.
 */
package com.pelverio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.pelverio.nameonpics.SplashActivity;

public class MyApplication extends Application {
    // True while an interstitial is pending or on screen; no app open ad is shown then.
    public static boolean needToShow;

    public AppOpenAdManager appOpenAdManager = new AppOpenAdManager();

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * Shows the app open ad when one is loaded; the listener is called once it is gone, or at once
     * when there is none.
     */
    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener listener) {
        appOpenAdManager.showAdIfAvailable(activity, listener);
    }

    /**
     * Holds at most one app open ad, unit id SplashActivity.appopen.
     */
    public class AppOpenAdManager {
        private AppOpenAd appOpenAd;
        /**
         * Set during an in-flight load so that a second load does not start.
         */
        private boolean isLoadingAd;

        public boolean isAdAvailable() {
            return appOpenAd != null;
        }

        public void loadAd(Context context) {
            // At most one ad is held, so a call while loading or already holding one does nothing.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            isLoadingAd = true;
            AppOpenAd.load(context, SplashActivity.appopen, ConsentSDK.getAdRequest(context), new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AppOpenAd ad) {
                    appOpenAd = ad;
                    isLoadingAd = false;
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // On failure nothing is held and the flag clears, so the next loadAd call
                    // tries again.
                    isLoadingAd = false;
                }
            });
        }

        void showAdIfAvailable(final Activity activity, final OnShowAdCompleteListener listener) {
            // The listener runs even when nothing is shown, so callers can always continue from
            // it.
            if (!isAdAvailable() || needToShow) {
                listener.onShowAdComplete();
                return;
            }
            appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // An app open ad is used once: it is cleared before the listener runs, then a
                    // new one is requested with the activity as context.
                    appOpenAd = null;
                    listener.onShowAdComplete();
                    loadAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    appOpenAd = null;
                    listener.onShowAdComplete();
                    loadAd(activity);
                }
            });
            appOpenAd.show(activity);
        }
    }
}
