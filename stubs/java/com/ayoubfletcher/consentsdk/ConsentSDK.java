// Stand-in for ConsentSDK (com.ayoubfletcher.consentsdk): no consent service and no consent form.
package com.ayoubfletcher.consentsdk;

import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {
    private final Context context;

    private ConsentSDK(Context context) {
        this.context = context;
    }

    /**
     * Unlike the SDK, which adds a non-personalized ads flag when consent calls for it, this
     * always returns a bare request.
     */
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }

    /** As the SDK, reads the location stored in its preferences; nothing here looks it up, so false unless stored. */
    public static boolean isUserLocationWithinEea(Context context) {
        return context.getSharedPreferences("consentSDK", Context.MODE_PRIVATE).getBoolean("user_location_within_eea", false);
    }

    /** Answers at once; the form is never shown, so dialog is a Dialog that was never opened. */
    public void checkConsent(ConsentCallback callback) {
        Builder.dialog = new Dialog(context);
        callback.onResult(isUserLocationWithinEea(context));
    }

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static class Builder {
        public static Dialog dialog;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The tag, privacy URL and publisher id given to the builder are all dropped.
         */
        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(context);
        }
    }
}
