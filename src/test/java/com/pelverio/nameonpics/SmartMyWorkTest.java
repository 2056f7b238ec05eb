/*
 * Holds the storage and image helpers the share screen test also uses, and the My Work test.
 * deviceStorage and image put pictures where the app and its FileProvider look; page finds the
 * GridView of the MyWorkFragment for one tab. The test lays out Pictures/<app name> with a
 * name-on-pic folder and a name-art folder, checks that each tab lists only its own file, that
 * tapping an art opens the share screen with path, counter and position, and that back from there
 * reopens My Work on the art tab.
 */
package com.pelverio.nameonpics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bitmapUtils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SmartMyWorkTest {

    /**
     * As on a device: Pictures inside the external storage, which the FileProvider serves. The
     * provider keeps the roots it first read, an earlier test's storage, so they are dropped.
     */
    public static void deviceStorage() throws Exception {
        // Points the public directories at the external storage root, so DIRECTORY_PICTURES
        // resolves inside the storage the provider maps.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // sCache is a private static map in androidx FileProvider, reached by reflection; once
        // cleared, the next URI lookup reads the provider paths again against the current storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Writes a blank 20×20 ARGB bitmap to dir/name in the given format at quality 90, creating dir
     * and its parents first; an existing file of that name is overwritten.
     */
    static File image(File dir, String name, Bitmap.CompressFormat format) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        return f;
    }

    /**
     * Returns null when no fragment in the manager is a MyWorkFragment with that tab, as before
     * the pager has made its pages.
     */
    static GridView page(Smart_My_Work activity, int tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyWorkFragment && ((MyWorkFragment) f).tab == tab) return f.getView().findViewById(R.id.grid);
        }
        return null;
    }

    @Test
    public void tabsListSavedWorkAndTapOpensShareScreen() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        File app = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                ctx.getString(R.string.app_name));
        File pic = image(new File(app, ctx.getString(R.string.name_on_pic)), "cameff_1.jpg", Bitmap.CompressFormat.JPEG);
        File art = image(new File(app, ctx.getString(R.string.name_art)), "Image-1.png", Bitmap.CompressFormat.PNG);
        // The art tab must skip this file: its count below is 1, so only Image-1.png qualifies
        // even though both sit in the same folder.
        image(new File(app, ctx.getString(R.string.name_art)), "other.jpg", Bitmap.CompressFormat.JPEG);

        // Utils.no is a static counter that the tap raises; starting it at 0 lets the test expect
        // 1 both in the "no" extra and in the field afterwards.
        Utils.no = 0;
        Smart_My_Work work = Robolectric.buildActivity(Smart_My_Work.class).setup().get();
        // Lets posted work, such as the pager building its pages and the grids filling, run before
        // page() looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewPager) work.findViewById(R.id.pager)).getCurrentItem());
        GridView names = page(work, 0), arts = page(work, 1);
        assertEquals(1, names.getCount());
        assertEquals(pic.getPath(), names.getItemAtPosition(0));
        assertEquals(1, arts.getCount());
        assertEquals(art.getPath(), arts.getItemAtPosition(0));

        // A null view and id 0 are enough to reach the grid's item-click listener for position 0,
        // the only item.
        arts.performItemClick(null, 0, 0);
        Intent share = shadowOf(work).getNextStartedActivity();
        assertEquals(NameonpicShareImageActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(art.getPath(), share.getStringExtra("ImagePath"));
        assertEquals(1, share.getIntExtra("no", -1));
        assertEquals(0, share.getIntExtra("position", -1));
        assertEquals(1, Utils.no);

        // Back from the share screen reopens My Work, on the tab the image came from.
        NameonpicShareImageActivity shareScreen = Robolectric.buildActivity(NameonpicShareImageActivity.class, share).setup().get();
        // Back must start Smart_My_Work with an intent that carries the tab; a plain start would
        // open on tab 0.
        shareScreen.onBackPressed();
        Intent back = shadowOf(shareScreen).getNextStartedActivity();
        assertEquals(Smart_My_Work.class.getName(), back.getComponent().getClassName());
        Smart_My_Work again = Robolectric.buildActivity(Smart_My_Work.class, back).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1 is the art tab, where Image-1.png was listed.
        assertEquals(1, ((ViewPager) again.findViewById(R.id.pager)).getCurrentItem());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        again.findViewById(R.id.btnBack).performClick();
        // The back button on My Work leads to the home screen StartPip.
        assertEquals(StartPip.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
