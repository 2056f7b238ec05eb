/*
 * Tests DownloadcakeFrame against StandInServer with a Categories screen as its host; up drops the
 * intent Categories starts on setup, so later checks see only what a download starts. download
 * starts the task and polls up to 400 rounds of 25 ms, about 10 s, until its progress dialog
 * closes. A missing frame and a folder name leading out of the files directory must both end with
 * no screen opened, and the second with nothing written.
 */
package com.telvono;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.pelverio.nameonpics.Categories;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadcakeFrameTest {

    static final String FRAMES = "http://www.frames-host.example/i_pip/nameart/";
    Categories host;

    @Before
    public void up() {
        StandInServer.start();
        host = Robolectric.buildActivity(Categories.class).setup().get();
        shadowOf(host).getNextStartedActivity();
    }

    @After
    public void down() {
        StandInServer.stop();
    }

    /** Runs a download the way HNYAll starts one and waits for its dialog to close. */
    void download(String folderUrl, String dirName) throws InterruptedException {
        new DownloadcakeFrame(host, folderUrl, dirName).execute();
        // Taken right after execute, so the latest dialog is the one the task shows while it runs.
        Dialog pd = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 400 && pd.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertFalse(pd.isShowing());
    }

    @Test
    public void failedDownloadOpensNothing() throws Exception {
        download(FRAMES + "no-such-frame", "cakeandroid");
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void refusesFolderOutsideFiles() throws Exception {
        // Uses the first real frame folder under the server data, so the download itself would
        // succeed and only the ../ folder name must stop it.
        String frame = new File(System.getProperty("basedir"), "stubs/server/data/i_pip/nameart").list()[0];
        download(FRAMES + frame, "../outside");
        assertNull(shadowOf(host).getNextStartedActivity());
        // outside would sit beside the files directory if the ../ name were followed.
        assertFalse(new File(host.getFilesDir().getParentFile(), "outside").exists());
    }
}
