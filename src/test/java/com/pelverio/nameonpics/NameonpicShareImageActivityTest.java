/*
 * Drives the share screen end to end: it writes a 20×20 JPEG into external storage, starts the
 * screen with that path as the ImagePath extra and checks the image shown. It then taps share,
 * which must send a chooser around an ACTION_SEND whose stream is a content URI from the app's
 * provider with read access granted. Last it taps delete, which must ask first, remove the file
 * only on the positive button and then start Smart_My_Work.
 */
package com.pelverio.nameonpics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NameonpicShareImageActivityTest {

    @Test
    public void showsSharesAndDeletesTheImage() throws Exception {
        // Must run before the file is written and the screen starts, because the URI check below
        // depends on the provider reading this test's storage roots and not roots cached by an
        // earlier test.
        SmartMyWorkTest.deviceStorage();
        File file = SmartMyWorkTest.image(Environment.getExternalStorageDirectory(), "cameff_2.jpg", Bitmap.CompressFormat.JPEG);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NameonpicShareImageActivity.class)
                .putExtra("ImagePath", file.getPath());
        NameonpicShareImageActivity activity = Robolectric.buildActivity(NameonpicShareImageActivity.class, start).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_image)).getDrawable()).getBitmap();
        // 20 is the width SmartMyWorkTest.image draws, so the screen shows the decoded file at its
        // full size.
        assertEquals(20, shown.getWidth());

        // Moves the paused main looper's clock two seconds ahead, running anything due in that
        // span, before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.pelverio.nameonpics.provider", stream.getScheme() + "://" + stream.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Comparing available() with the file length checks that the URI resolves back to this
        // same file, with all of its bytes readable.
        assertEquals(file.length(), activity.getContentResolver().openInputStream(stream).available());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.btnDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this Photo?", shadowOf(dialog).getMessage().toString());
        // The file must survive until the dialog is confirmed; the delete button alone only asks.
        assertTrue(file.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the positive click posted before the file and next-screen checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals(Smart_My_Work.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
