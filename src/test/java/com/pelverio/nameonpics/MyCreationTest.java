/*
 * Checks MyCreation, which lists the saved JPEGs in the app's folder on external storage. open
 * builds the screen and, because the listing finishes after setup, waits up to 15 s while idling
 * the main looper until the grid has an adapter.
 */
package com.pelverio.nameonpics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    static MyCreation open() throws Exception {
        MyCreation activity = Robolectric.buildActivity(MyCreation.class).setup().get();
        GridView grid = activity.findViewById(R.id.Image_list);
        for (int i = 0; i < 300 && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void listsTheJpgsNewestLastListedFirstAndShowsBannerOnlyWithImages() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        MyCreation empty = open();
        // With no folder the grid is empty and the ad container is hidden; the ad shows only once
        // there are images.
        assertEquals(0, ((GridView) empty.findViewById(R.id.Image_list)).getCount());
        assertEquals(View.GONE, empty.findViewById(R.id.ad_view_container).getVisibility());
        // A folder that can't be listed, here a plain file in its place, shows an empty grid.
        assertTrue(dir.createNewFile());
        GridView unlisted = open().findViewById(R.id.Image_list);
        assertNotNull(unlisted.getAdapter());
        assertEquals(0, unlisted.getCount());
        assertTrue(dir.delete());

        // Two JPEGs and a PNG: only names ending in jpg count, and the grid shows them in the
        // reverse of the folder's listing order.
        SmartMyWorkTest.image(dir, "a.jpg", Bitmap.CompressFormat.JPEG);
        SmartMyWorkTest.image(dir, "b.jpg", Bitmap.CompressFormat.JPEG);
        SmartMyWorkTest.image(dir, "c.png", Bitmap.CompressFormat.PNG);
        ArrayList<String> expected = new ArrayList<>();
        for (String name : dir.list()) {
            if (name.endsWith("jpg")) expected.add(new File(dir, name).getPath());
        }
        Collections.reverse(expected);

        MyCreation activity = open();
        GridView grid = activity.findViewById(R.id.Image_list);
        assertEquals(2, grid.getCount());
        assertEquals(expected.get(0), grid.getItemAtPosition(0));
        assertEquals(expected.get(1), grid.getItemAtPosition(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view_container).getVisibility());
    }
}
