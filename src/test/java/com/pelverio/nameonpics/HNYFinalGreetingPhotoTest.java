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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HNYFinalGreetingPhotoTest {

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
        assertTrue(Color.red(jpeg.getPixel(5, 5)) < 0x60);

        HNYFinalGreetingPhoto fin = Robolectric.buildActivity(HNYFinalGreetingPhoto.class, next).setup().get();
        ImageView shown = fin.findViewById(R.id.iv_Final_image);
        for (int i = 0; i < 300 && shown.getDrawable() == null; i++) {
            Thread.sleep(50);
            HNYGreetingPhotoActivityTest.idle();
        }
        assertNotNull(shown.getDrawable());

        HNYGreetingPhotoActivityTest.idle();
        fin.findViewById(R.id.btn_Final_Share).performClick();
        Intent chooser = shadowOf(fin).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(saved.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));

        HNYGreetingPhotoActivityTest.idle();
        fin.findViewById(R.id.btn_Final_Delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        HNYGreetingPhotoActivityTest.idle();
        assertFalse(saved.exists());
        assertEquals(StartPip.class.getName(), shadowOf(fin).getNextStartedActivity().getComponent().getClassName());
    }
}
