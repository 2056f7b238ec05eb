/*
 * Checks that GridMyWorkAdapter shows a saved PNG for an entry naming an existing file and leaves
 * the image empty for one that does not. The file is written under external storage in the
 * app_name/name_art folder, and the entry gives its path from the app_name folder on. The test
 * polls until the first image appears.
 */
package com.pelverio.nameart.adapter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelverio.nameonpics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GridMyWorkAdapterTest {

    @Test
    public void showsEachSavedImageAndLeavesAMissingOneEmpty() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = new File(Environment.getExternalStorageDirectory(),
                activity.getString(R.string.app_name) + "/" + activity.getString(R.string.name_art));
        dir.mkdirs();
        // A 20x20 PNG is enough; only whether a drawable appears is checked.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Image-1.png"))) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GridView grid = new GridView(activity);
        grid.setAdapter(new GridMyWorkAdapter(activity, new ArrayList<>(Arrays.asList(
                activity.getString(R.string.name_art) + "/Image-1.png", "missing.png"))));
        activity.setContentView(grid);

        ImageView first = null;
        // Idles the looper and sleeps 50 ms per round, up to 300 rounds, until both rows exist and
        // the first image is set.
        for (int i = 0; i < 300 && (first == null || first.getDrawable() == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // Children exist only after the grid has laid out both entries, so the lookup waits
            // for two.
            if (grid.getChildCount() == 2) first = grid.getChildAt(0).findViewById(R.id.picture);
        }
        assertNotNull(first.getDrawable());
        assertNull(((ImageView) grid.getChildAt(1).findViewById(R.id.picture)).getDrawable());
    }
}
