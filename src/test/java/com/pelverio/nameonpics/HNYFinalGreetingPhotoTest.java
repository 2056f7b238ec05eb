/*
 * Checks the last step of the flow: the editor's next button writes a JPEG and opens
 * HNYFinalGreetingPhoto. That screen shows the image, shares it through a content URI, and deletes
 * it after confirmation. The second test opens the final screen directly on a file held by
 * DataHolderClass, with check set. Both tests end in sharesAndDeletes, which needs the screen set
 * up and the file still on disk.
 */
package com.pelverio.nameonpics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.pelverio.nameart.utils.DataHolderClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HNYFinalGreetingPhotoTest {

    @Before
    public void up() throws Exception {
        SmartMyWorkTest.deviceStorage();
    }

    @Test
    public void saveOpensTheFinalScreenWhichSharesAndDeletes() throws Exception {
        HNYGreetingPhotoActivity editor = HNYGreetingPhotoActivityTest.open(new Intent().putExtra("position", 3));
        editor.findViewById(R.id.edit_next).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(HNYFinalGreetingPhoto.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("ImagePath").replace("file://", ""));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                editor.getString(R.string.app_name) + "/" + editor.getString(R.string.name_on_pic));
        assertEquals(folder, saved.getParentFile());
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(editor.w, jpeg.getWidth());
        // Template 3 is dark purple at the top left, so a low red value shows the saved picture
        // holds the template rather than a blank image.
        assertTrue(Color.red(jpeg.getPixel(5, 5)) < 0x60);

        HNYFinalGreetingPhoto fin = Robolectric.buildActivity(HNYFinalGreetingPhoto.class, next).setup().get();
        ImageView shown = fin.findViewById(R.id.iv_Final_image);
        // The final screen loads the image in the background; this polls up to 300 times at 50 ms
        // until the view has a drawable.
        for (int i = 0; i < 300 && shown.getDrawable() == null; i++) {
            Thread.sleep(50);
            HNYGreetingPhotoActivityTest.idle();
        }
        assertNotNull(shown.getDrawable());
        sharesAndDeletes(fin, saved);
    }

    @Test
    public void openedOnAHeldFileItSharesAndDeletesThatFile() throws Exception {
        File saved = SmartMyWorkTest.image(Environment.getExternalStorageDirectory(), "cameff_1.jpg", Bitmap.CompressFormat.JPEG);
        DataHolderClass.getInstance().setmImagePath(saved);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HNYFinalGreetingPhoto.class)
                .putExtra("ImagePath", saved.getPath()).putExtra("check", true);
        sharesAndDeletes(Robolectric.buildActivity(HNYFinalGreetingPhoto.class, start).setup().get(), saved);
    }

    static void sharesAndDeletes(HNYFinalGreetingPhoto fin, File saved) throws Exception {
        // idle moves the clock 2 s before each click, past the tap guard.
        HNYGreetingPhotoActivityTest.idle();
        fin.findViewById(R.id.btn_Final_Share).performClick();
        Intent chooser = shadowOf(fin).getNextStartedActivity();
        // Share starts a chooser wrapping the send Intent. Its stream must be a content URI with
        // the app's provider authority and the read grant flag, and it must open to the whole
        // file, checked here as available() matching the file length.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.pelverio.nameonpics.provider", stream.getScheme() + "://" + stream.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = fin.getContentResolver().openInputStream(stream)) {
            assertEquals(saved.length(), in.available());
        }

        HNYGreetingPhotoActivityTest.idle();
        fin.findViewById(R.id.btn_Final_Delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the delete dialog removes the file and starts StartPip.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HNYGreetingPhotoActivityTest.idle();
        assertFalse(saved.exists());
        assertEquals(StartPip.class.getName(), shadowOf(fin).getNextStartedActivity().getComponent().getClassName());
    }
}
