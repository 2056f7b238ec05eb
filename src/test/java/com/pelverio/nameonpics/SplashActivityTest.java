/*
 * Runs SplashActivity against StandInServer, which serves files from the folder named by the
 * standin.data system property, and checks both the static fields and the bdcPref preferences the
 * splash leaves. openStartPip builds the splash and waits through StartApp.next until it starts
 * StartPip. tearDown stops the server and clears the property, so each test begins offline with no
 * data folder.
 */
package com.pelverio.nameonpics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

/**
 * The splash applies the served config over the cached one and opens StartPip; offline it
 * goes on with the cached values.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * A new empty folder per test; the served config lives at nameonpics/config.txt under its
     * root.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    /**
     * bdcPref is where the splash caches config values; tests seed it before the splash runs and
     * read it after.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("bdcPref", Context.MODE_PRIVATE);
    }

    private void openStartPip() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(StartPip.class.getName(), StartApp.next(splash).getComponent().getClassName());
    }

    @After
    public void tearDown() {
        StandInServer.stop();
        System.clearProperty("standin.data");
    }

    @Test
    public void appliesServedConfig() throws Exception {
        File config = new File(data.newFolder("nameonpics"), "config.txt");
        // Keys with an empty or no value keep their cached values. A non-"11" appopen_splash waits
        // for an app open ad that never fills: StartPip opens anyway.
        Files.write(config.toPath(), " ads_loading_flg $ 1 #home_intertial$ca-home#mystery_key$x#appopen_splash$ca-open#pubid$#nativeid_start"
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.data", data.getRoot().getPath());
        // commit writes synchronously, so the cached values are in place before the splash reads
        // them.
        prefs().edit().putString("ads_loading_flg", "0").putString("pubid", "pub-cached").commit();
        StandInServer.start();
        openStartPip();
        // Trace of the served text: pairs split on # and key from value on $, spaces trimmed, so "
        // ads_loading_flg $ 1 " gives 1 over the cached 0; pubid$ is empty, so pub-cached stays;
        // nativeid_start has no $, so it keeps 11, also written back to the cache.
        assertEquals("1", SplashActivity.ads_loading_flg);
        assertEquals("ca-home", SplashActivity.home_intertial);
        assertEquals("pub-cached", SplashActivity.pubid);
        assertEquals("11", SplashActivity.nativeid_start);
        assertEquals("1", prefs().getString("ads_loading_flg", null));
        assertEquals("ca-open", prefs().getString("appopen_splash", null));
        assertEquals("pub-cached", prefs().getString("pubid", null));
        assertEquals("11", prefs().getString("nativeid_start", null));
        // Only keys the splash knows are stored; mystery_key from the server is dropped.
        assertFalse(prefs().contains("mystery_key"));
    }

    @Test
    public void offlineOrRefusedGoesOnWithCachedValues() throws Exception {
        prefs().edit().putString("home_intertial", "ca-cached").commit();
        // With no server the config request fails, yet StartPip must still open with the cached
        // home_intertial, the value 11 for appopen_splash and nothing written for it.
        StandInServer.stop();
        openStartPip();
        assertEquals("ca-cached", SplashActivity.home_intertial);
        assertEquals("11", SplashActivity.appopen_splash);
        assertFalse(prefs().contains("appopen_splash"));

        // An empty data folder: the config URL answers 404.
        System.setProperty("standin.data", data.getRoot().getPath());
        // A refused answer must leave the same state as no connection: cached value kept and no
        // appopen_splash stored.
        StandInServer.start();
        openStartPip();
        assertEquals("ca-cached", SplashActivity.home_intertial);
        assertFalse(prefs().contains("appopen_splash"));
    }
}
