/*
 * Drives the frame-browsing screens under Robolectric against StandInServer, which each test
 * starts and stops: Categories with its HNYAll, OnlineCategory, HDImages and SubCategory lists,
 * plus HNYCategory and HNYGreetingsGridAcivity. Expected grid sizes come from listing the server's
 * data folders on disk. frame copies a folder into the app's files directory so it looks like a
 * frame that was already downloaded. Tests wait by polling the grid's adapter while idling the
 * main looper, and tap cells only after moving the clock past the tap guard. Each test then checks
 * the Intent the screen started: either a template position, or a frame folder that the tap
 * filled.
 */
package com.pelverio.nameonpics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.model.FrameModel;
import com.telvono.Category_Frame_Model;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BrowseTest {

    /**
     * The app's files directory; downloaded frames are expected under files/<type>/<name>, which
     * frame and assertEditorOn both rely on.
     */
    final File files = RuntimeEnvironment.getApplication().getFilesDir();

    /**
     * Starts StandInServer before every test so the list screens' requests get answers; the
     * offline test stops it again itself.
     */
    @Before
    public void up() {
        StandInServer.start();
    }

    @After
    public void down() {
        StandInServer.stop();
    }

    /** Folder names the stand-in server answers for data/<dir>/. */
    static List<String> server(String dir) {
        // Reads folder names from the server data tree under the basedir system property, sorted
        // so they compare in a fixed order with names(). list() returns null for a missing folder,
        // which makes the sort throw and the test fail at once.
        String[] names = new File(System.getProperty("basedir"), "stubs/server/data/" + dir).list();
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    /** A frame already downloaded under files/type/name: a copy of the server's Love frame. */
    File frame(String type, String name) throws Exception {
        // Files.copy throws if a target already exists, so each type/name pair can be created only
        // once per test.
        File dir = new File(files, type + "/" + name);
        dir.mkdirs();
        // Copies every file of the server's Love frame, so the local folder holds the same thumb,
        // layout, canvas and font files a download would leave.
        File love = new File(System.getProperty("basedir"), "stubs/server/data/i_pip/nameart/Love");
        for (File f : love.listFiles())
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        return dir;
    }

    /**
     * Polls up to 600 times, idling the main looper and sleeping 25 ms between checks, which gives
     * background work about 15 s; the final assert turns a timeout into a failure instead of a
     * silent pass.
     */
    static void waitFor(BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 600 && !ok.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(ok.getAsBoolean());
    }

    static GridView grid(Activity a) {
        return a.findViewById(R.id.PipGrid);
    }

    static int count(Activity a) {
        GridView g = grid(a);
        // Returns -1 until both the grid and its adapter exist, so a wait for any count, even 0,
        // cannot match a list that has not been built yet.
        return g == null || g.getAdapter() == null ? -1 : g.getAdapter().getCount();
    }

    static String path(Activity a, int i) {
        Object item = grid(a).getAdapter().getItem(i);
        // Depending on the list, items are either FrameModel or Category_Frame_Model; both carry
        // FramePath, the thumbnail location.
        return item instanceof FrameModel ? ((FrameModel) item).FramePath : ((Category_Frame_Model) item).FramePath;
    }

    /** The names of the frames from index from on, taken from their thumbnail URLs. */
    static List<String> names(Activity a, int from, String prefix) {
        List<String> out = new ArrayList<>();
        for (int i = from; i < count(a); i++) {
            String p = path(a, i);
            // Each remote path must be prefix + folder + "/thumb.jpg", so the parent folder's name
            // is the frame name: a path ending in /Love/thumb.jpg gives Love. The result is sorted
            // to compare with server().
            assertTrue(p, p.startsWith(prefix) && p.endsWith("/thumb.jpg"));
            out.add(new File(p).getParentFile().getName());
        }
        out.sort(null);
        return out;
    }

    /** Taps cell i of the shown grid, past the screens' 1 s double-tap guard. */
    static void tap(Activity a, int i) {
        // Moves the main looper clock 2 s so an earlier tap does not fall inside the guard, then
        // asks the adapter for a fresh cell view and clicks it, relying on the click handler
        // getView attaches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GridView g = grid(a);
        g.getAdapter().getView(i, null, g).performClick();
    }

    static Intent started(Activity a) throws InterruptedException {
        // A one-element array lets the lambda keep the Intent once found, because
        // getNextStartedActivity removes it from the shadow's queue.
        Intent[] in = new Intent[1];
        waitFor(() -> in[0] != null || (in[0] = shadowOf(a).getNextStartedActivity()) != null);
        return in[0];
    }

    void assertEditorOn(Intent in, File dir) {
        // All four frame files must be non-empty, showing that the tap fetched (or already held) a
        // full frame before the editor started.
        assertEquals(HNYGreetingPhotoActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(dir.getPath(), in.getStringExtra("dirPath"));
        for (String f : new String[]{"thumb.jpg", "an_layout.json", "canvas.jpg", "myfont.ttf"})
            assertTrue(f, new File(dir, f).length() > 0);
    }

    static void assertTemplate(Intent in, int position) {
        assertEquals(HNYGreetingPhotoActivity.class.getName(), in.getComponent().getClassName());
        // A template tap passes fromAsset true and the grid position; the -1 default makes a
        // missing extra fail.
        assertTrue(in.getBooleanExtra("fromAsset", false));
        assertEquals(position, in.getIntExtra("position", -1));
    }

    static void select(Categories a, int tab) {
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Idles so the tab listener's fragment transaction has run before shown() reads R.id.root.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object shown(Categories a) {
        // The fragment currently in R.id.root, the container every Categories tab swaps into.
        return a.getSupportFragmentManager().findFragmentById(R.id.root);
    }

    @Test
    public void categoriesTabsSwapTheListsAndBackGoesHome() throws Exception {
        Categories a = Robolectric.buildActivity(Categories.class).setup().get();
        assertTrue(shown(a) instanceof HNYAll);
        select(a, 1);
        assertTrue(shown(a) instanceof OnlineCategory);
        select(a, 2);
        assertTrue(shown(a) instanceof HDImages);
        select(a, 0);
        assertTrue(shown(a) instanceof HNYAll);
        // The lists' server calls finish here, not in the next test.
        waitFor(() -> count(a) == 6 + server("nameart/category").size());
        // Back from the main list starts StartPip and finishes Categories.
        a.onBackPressed();
        assertEquals(StartPip.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void allListsTemplatesThenDownloadedThenServerFrames() throws Exception {
        List<String> cats = server("nameart/category");
        // The local copy takes the name of the first server category, so it shows once as a local
        // frame and its server entry is dropped: 6 + 1 + (size − 1) cells, which is 6 + size.
        File local = frame("cakeandroid", cats.get(0));
        Categories a = Robolectric.buildActivity(Categories.class).setup().get();
        // 6 templates, the downloaded frame, and the server's frames but the one already local
        waitFor(() -> count(a) == 6 + cats.size());
        // Cells 0 to 5 are templates read from assets, cell 6 is the local frame as a file URL,
        // and cells from 7 on are the remaining server frames.
        assertEquals("file:///android_asset/Magazine_thumb/1.jpg", path(a, 0));
        assertEquals("file://" + local + "/thumb.jpg", path(a, 6));
        assertEquals(cats.subList(1, cats.size()), names(a, 7, "http://www.frames-host.example/i_pip/nameart/"));

        // Cell 2 is a template, so the editor opens with position 2.
        tap(a, 2);
        assertTemplate(started(a), 2);
        tap(a, 6);
        // Cell 6 opens the editor on the local folder. Its picture must equal canvas.jpg scaled to
        // 1242 by 1242 without filtering, and the first line must read His Name.
        HNYGreetingPhotoActivity e = HNYGreetingPhotoActivityTest.open(started(a));
        Bitmap canvas = BitmapFactory.decodeFile(new File(local, "canvas.jpg").getPath());
        Bitmap shown = ((BitmapDrawable) e.ivPhotoImages.getDrawable()).getBitmap();
        assertTrue(shown.sameAs(Bitmap.createScaledBitmap(canvas, 1242, 1242, false)));
        assertEquals("His Name", e.text1.getText().toString());
        // Cell 7 is a server frame; tapping it downloads into files/cakeandroid/<name> before the
        // editor starts.
        tap(a, 7);
        String name = new File(path(a, 7)).getParentFile().getName();
        assertEditorOn(started(a), new File(files, "cakeandroid/" + name));
    }

    @Test
    public void onlineCategoryOpensSubCategoryWhoseDownloadOpensEditor() throws Exception {
        List<String> cats = server("nameart/category");
        Categories a = Robolectric.buildActivity(Categories.class).setup().get();
        select(a, 1);
        waitFor(() -> count(a) == cats.size());
        // The first category cell's FolderName must be one of the server's categories; that
        // category's frames are then listed from the matching folder.
        String cat = ((Category_Frame_Model) grid(a).getAdapter().getItem(0)).FolderName;
        assertTrue(cats.contains(cat));
        List<String> frames = server("nameart/" + cat);
        // As in the all list, a local copy of the first frame replaces its server entry, so the
        // count stays frames.size().
        File local = frame(cat, frames.get(0));

        // Tapping a category swaps SubCategory into the root; idle runs that transaction.
        tap(a, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof SubCategory);
        waitFor(() -> count(a) == frames.size());
        assertEquals("file://" + local + "/thumb.jpg", path(a, 0));
        // Spaces in the category name appear as %20 in the thumbnail URLs.
        assertEquals(frames.subList(1, frames.size()),
                names(a, 1, "http://www.frames-server.example/nameart/" + cat.replace(" ", "%20") + "/"));
        tap(a, 1);
        String name = new File(path(a, 1)).getParentFile().getName();
        assertEditorOn(started(a), new File(files, cat + "/" + name));

        // Back from SubCategory returns to OnlineCategory instead of leaving the activity.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(a) instanceof OnlineCategory);
    }

    @Test
    public void hdListsServerFramesAndDownloadOpensEditor() throws Exception {
        // HD frames download under files/HD/<name>.
        List<String> hd = server("NameArt/HD");
        Categories a = Robolectric.buildActivity(Categories.class).setup().get();
        select(a, 2);
        waitFor(() -> count(a) == hd.size());
        assertEquals(hd, names(a, 0, "http://www.frames-host.example/NameArt/HD/"));
        tap(a, 0);
        String name = new File(path(a, 0)).getParentFile().getName();
        assertEditorOn(started(a), new File(files, "HD/" + name));
    }

    @Test
    public void hnyCategoryTabFillsGridAndTapOpensThatCategory() throws Exception {
        List<String> cats = server("nameart/category");
        HNYCategory h = Robolectric.buildActivity(HNYCategory.class).setup().get();
        // Moves the clock 2 s before the first click, as tap() does, then opens the category list
        // with the category_text button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        h.findViewById(R.id.category_text).performClick();
        waitFor(() -> count(h) == cats.size());
        String cat = ((Category_Frame_Model) grid(h).getAdapter().getItem(0)).FolderName;
        tap(h, 0);
        Intent in = started(h);
        // A category tap starts Categories with the folder name in sub_category. Building
        // Categories with that Intent opens SubCategory directly and sets the static
        // OnlineCategory.name.
        assertEquals(Categories.class.getName(), in.getComponent().getClassName());
        assertEquals(cat, in.getStringExtra("sub_category"));

        Categories a = Robolectric.buildActivity(Categories.class, in).setup().get();
        assertTrue(shown(a) instanceof SubCategory);
        assertEquals(cat, OnlineCategory.name);
        waitFor(() -> count(a) == server("nameart/" + cat).size());
    }

    @Test
    public void greetingsGridListsAllKindsAndOpensEditor() throws Exception {
        List<String> cats = server("nameart/category");
        File local = frame("cakeandroid", "mine");
        HNYGreetingsGridAcivity g = Robolectric.buildActivity(HNYGreetingsGridAcivity.class).setup().get();
        waitFor(() -> count(g) == 6 + 1 + cats.size());
        assertEquals("assets://Magazine_thumb/1.jpg", path(g, 0));
        assertEquals("file://" + local + "/thumb.jpg", path(g, 6));
        assertEquals(cats, names(g, 7, "http://www.photoframes.example/i_pip/nameart/"));

        tap(g, 7);
        assertEditorOn(started(g), new File(files, "cakeandroid/" + new File(path(g, 7)).getParentFile().getName()));
        tap(g, 5);
        assertTemplate(started(g), 5);
    }

    /** Destroys and recreates the shown list's view on the same fragment, then waits for its server list. */
    static void rebuild(Categories a, int expected) throws InterruptedException {
        // Detach then attach with commitNow destroys and recreates the fragment's view on the same
        // instance. The wait then requires exactly the count from before, so no frame may be
        // listed twice.
        Fragment f = (Fragment) shown(a);
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        waitFor(() -> count(a) == expected);
    }

    @Test
    public void aRebuiltListShowsEachFrameOnce() throws Exception {
        List<String> cats = server("nameart/category"), hd = server("NameArt/HD");
        // Each list gets a local "mine" frame so that both its local part and its server part are
        // rebuilt: the all list, the HD tab after frame("HD", …), and a SubCategory opened through
        // sub_category.
        frame("cakeandroid", "mine");
        Categories a = Robolectric.buildActivity(Categories.class).setup().get();
        waitFor(() -> count(a) == 6 + 1 + cats.size());
        rebuild(a, 6 + 1 + cats.size());
        frame("HD", "mine");
        select(a, 2);
        waitFor(() -> count(a) == 1 + hd.size());
        rebuild(a, 1 + hd.size());

        String cat = cats.get(0);
        List<String> frames = server("nameart/" + cat);
        frame(cat, "mine");
        Categories s = Robolectric.buildActivity(Categories.class, new Intent().putExtra("sub_category", cat)).setup().get();
        waitFor(() -> count(s) == 1 + frames.size());
        rebuild(s, 1 + frames.size());
    }

    @Test
    public void offlineTheOnlineListsToastAndStayEmpty() throws Exception {
        // Stops the server and clears the active network, so the screens see no connection.
        StandInServer.stop();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        Categories a = Robolectric.buildActivity(Categories.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the 6 templates remain on the all list; the online tab shows a toast and leaves its
        // grid without an adapter.
        assertEquals(6, count(a));
        select(a, 1);
        assertEquals("No internet! Please turn on internet", ShadowToast.getTextOfLatestToast());
        assertNull(grid(a).getAdapter());

        // Clears the recorded toast so the next check can pass only on a toast from HNYCategory.
        ShadowToast.reset();
        HNYCategory h = Robolectric.buildActivity(HNYCategory.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        h.findViewById(R.id.category_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No internet! Please turn on internet", ShadowToast.getTextOfLatestToast());
        assertNull(grid(h).getAdapter());
    }
}
