/*
 * Shows the privacy policy page, whose address comes from the R.string.privacy resource, in a
 * WebView.
 */
package com.pelverio.nameonpics;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PrivacyPolicyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        WebView webView = findViewById(R.id.wvPrivacy);
        // Links open inside this screen.
        webView.setWebViewClient(new WebViewClient());
        // Loads with the WebView's default settings, under which JavaScript is off.
        webView.loadUrl(getString(R.string.privacy));
    }
}
