/*
 * Runs a full launch rather than a set of checks: it starts the splash with StandInServer up,
 * waits through next until the splash starts its successor, grants storage, builds StartPip from
 * that intent and saves a PNG of each screen. next, idle and grantStorage are shared with the
 * other tests in this package as the way to wait for a screen change and to grant storage access.
 */
package com.pelverio.nameonpics;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;

/**
 * The start command: mvn -q test -Dtest=StartApp. Runs the launcher as the host would, with the
 * server stand-in up, and writes each screen shown to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent home = next(splash);
        shot(splash, "splash");
        // The user taps "Allow" when the home screen asks.
        grantStorage();
        Activity startPip = Robolectric.buildActivity(StartPip.class, home).setup().get();
        idle();
        shot(startPip, "home");
    }

    static void idle() {
        // Runs main-looper tasks due within the next 100 ms of the paused clock and moves the
        // clock that far, so each call lets delayed timers advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Lets timers and background callbacks run (bounded) until the activity starts another one.
     */
    static Intent next(Activity activity) throws InterruptedException {
        // At most 1000 rounds, each 100 ms of looper time and a 20 ms real sleep that gives
        // background threads time to post back, so about 20 s of wall time and 100 s of looper
        // time before it fails.
        for (int i = 0; i < 1000; i++) {
            idle();
            // The shadow hands each started intent out once, so the caller must keep the returned
            // value.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen started by " + activity);
    }

    static void shot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The screen is 360×640 dp at xxhdpi, 3 px per dp, so up to 1080×1920 px; a view not yet
        // laid out has size 0, which createBitmap rejects.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // basedir is set by the Maven test run; without it the parent is null and the folder is
        // taken relative to the working directory.
        File dir = new File(System.getProperty("basedir"), "target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
