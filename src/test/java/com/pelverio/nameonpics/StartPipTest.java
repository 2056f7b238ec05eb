/*
 * Tests the home screen StartPip with the static ad settings in SplashActivity and Help reset
 * before each test, so no ad is attempted unless a test sets other unit ids. press lets two
 * seconds of looper time pass before a click and then runs what it posted; tap also returns the
 * intent it started; open builds a fresh StartPip into home. The tests cover each button's target,
 * back leading to the exit screen and its cancel back home, the permission request that takes the
 * place of the main buttons without storage access, and an interstitial that never loads.
 */
package com.pelverio.nameonpics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import com.pelverio.nameart.AddTextActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import standin.StandInServer;

/**
 * The home buttons, and a screen that still opens when its interstitial never fills.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPipTest {
    /**
     * The screen under test, replaced by each open(); press and tap act on it.
     */
    private StartPip home;

    @Before
    public void setUp() {
        // These fields are static, so without this reset a value set by one test would carry into
        // the next.
        SplashActivity.home_intertial = "11";
        SplashActivity.ads_loading_flg = "1";
        SplashActivity.preload_intertial = "11";
        Help.interstitialAd = null;
    }

    private Intent tap(int id) {
        press(id);
        // Null when the tap started nothing; the intent is handed out once.
        return shadowOf(home).getNextStartedActivity();
    }

    private void press(int id) {
        // Taps within 1000 ms of the last one are ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.findViewById(id).performClick();
        // Runs what the click posted without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void open() {
        home = Robolectric.buildActivity(StartPip.class).setup().get();
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        StartApp.grantStorage();
        open();
        assertEquals(Categories.class.getName(), tap(R.id.start).getComponent().getClassName());
        Intent art = tap(R.id.nameart);
        assertEquals(AddTextActivity.class.getName(), art.getComponent().getClassName());
        // The name-art screen is opened with start set to true.
        assertTrue(art.getBooleanExtra("start", false));
        Intent rate = tap(R.id.rateapp);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate button opens the store page for this app's own package.
        assertEquals("market://details?id=com.pelverio.nameonpics", rate.getDataString());
        assertEquals(Intent.ACTION_CHOOSER, tap(R.id.shareapp).getAction());
        Intent privacy = tap(R.id.privacypolicy);
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        // The page the privacy screen loads comes as a web page, not as a download.
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, privacy).setup().get();
        // Started only now because the check fetches the URL the WebView was given, and the server
        // needs to be up for that request alone.
        StandInServer.start();
        try {
            URL url = new URL(shadowOf((WebView) page.findViewById(R.id.wvPrivacy)).getLastLoadedUrl());
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            assertEquals(200, c.getResponseCode());
            // The content type doubles as the failure message, so a wrong type shows in the
            // report.
            assertTrue(c.getContentType(), c.getContentType().startsWith("text/html"));
        } finally {
            StandInServer.stop();
        }
        assertEquals(Smart_My_Work.class.getName(), tap(R.id.mycreation).getComponent().getClassName());
        // After opening My Work the home screen is finishing.
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOpensExitScreen() {
        open();
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // Built from a plain intent; its cancel button must start StartPip again.
        Activity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.btnCancel).performClick();
        assertEquals(StartPip.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutStoragePermissionMainButtonsAsk() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int id : new int[]{R.id.start, R.id.nameart, R.id.mycreation}) {
            // A fresh screen per button, so getLastRequestedPermission reflects only that tap.
            open();
            // The request is the only Intent: no screen opens.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, tap(id).getAction());
            assertNull(shadowOf(home).getNextStartedActivity());
            ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
            assertEquals(StartPip.RequestPermissionCode, request.requestCode);
            // READ_EXTERNAL_STORAGE must come first in the requested permissions.
            assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        }
    }

    @Test
    public void interstitialWithoutFillStillOpensScreen() throws Exception {
        StartApp.grantStorage();
        // With these unit ids in place of 11, the screen attempts interstitial loads before going
        // on.
        SplashActivity.home_intertial = "ca-app-pub-0000000000000000/1";
        SplashActivity.preload_intertial = "ca-app-pub-0000000000000000/2";
        open();
        press(R.id.start);
        // The load fails on the main thread; then the screen opens and no ad is kept.
        assertEquals(Categories.class.getName(), StartApp.next(home).getComponent().getClassName());
        assertNull(Help.interstitialAd);
    }
}
