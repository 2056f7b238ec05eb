/*
 * Drives the editor end to end under Robolectric with native graphics, also building
 * AddTextActivity, MainCroper and Finalpicofnameart from the intents the editor starts. editor()
 * builds and resumes EditorActivity and stores it in a, which click(), stroke(), pixel(),
 * confirm() and tapPaintItem() all read, so it must run first. Every user action is followed by
 * idle() so posted work runs. Results are checked through rendered pixels, started intents,
 * toasts, dialogs and DataHolderClass.
 */
package com.pelverio.nameart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.pelverio.nameart.Views.TextStickerView;
import com.pelverio.nameart.utils.DataHolderClass;
import com.pelverio.nameonpics.Finalpicofnameart;
import com.pelverio.nameonpics.R;
import com.pelverio.nameonpics.SmartMyWorkTest;
import com.ratiocrop.MainCroper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {

    /**
     * Activity under test; null until editor() runs.
     */
    private EditorActivity a;

    /**
     * Stands in for the media store: one picked image, with no file path column as on newer
     * providers, and inserts taken as they come.
     */
    public static class Media extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider; query() and
         * openFile() both dereference it, so it must be set before the editor reads a picked Uri.
         */
        static File picked;

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] sa, String o) {
            // Every query, whatever its projection or selection, returns one row holding the
            // picked file's name.
            MatrixCursor c = new MatrixCursor(new String[]{"_display_name"});
            c.addRow(new Object[]{picked.getName()});
            return c;
        }
        public ParcelFileDescriptor openFile(Uri u, String mode) throws java.io.FileNotFoundException {
            // Every Uri opens the same file read-only, whatever mode is asked for.
            return ParcelFileDescriptor.open(picked, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] sa) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] sa) { return 0; }
    }

    private ActivityController<EditorActivity> editor(Intent intent) {
        // setup() runs the create, start and resume steps; the intent may be null when a test
        // needs no extras.
        ActivityController<EditorActivity> c = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        a = c.get();
        idle();
        return c;
    }

    /** Also lets the 1000 ms guard of the editor's buttons pass. */
    private static void idle() {
        // 1100 ms is 100 ms more than the guard, so a click right after another is not swallowed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Clicks a grid item by position only: no item view is passed and the id is 0.
     */
    private static void pick(Activity activity, int gridId, int position) {
        ((AdapterView<?>) activity.findViewById(gridId)).performItemClick(null, position, 0);
        idle();
    }

    private String confirm() {
        // Assumes the latest dialog is an AlertDialog; the message is returned so tests can
        // compare it with the string resource they expect.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return message;
    }

    private static void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void stroke(float y) {
        View canvas = a.findViewById(R.id.container);
        touch(canvas, MotionEvent.ACTION_DOWN, 10, y);
        touch(canvas, MotionEvent.ACTION_MOVE, 50, y);
        touch(canvas, MotionEvent.ACTION_UP, 90, y);
    }

    private int pixel(int id, int x, int y) {
        View v = a.findViewById(id);
        // The bitmap takes the view's laid-out size; a view never laid out has zero size, which
        // createBitmap rejects.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    private static void near(int expected, int actual) {
        // Only red and blue are compared, each within 7; green and alpha are ignored. Against red,
        // an actual of 250 red and 5 blue passes, while 8 blue fails. The failure message is the
        // actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    /** Taps a paint list item; returns the frame colour of that item in the rebuilt list. */
    private int tapPaintItem(int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        // The holder is looked up again after idling because the clicked one may no longer be
        // bound to this position once the list is rebuilt.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return ((ColorDrawable) list.findViewHolderForAdapterPosition(position).itemView.getBackground()).getColor();
    }

    /**
     * A name typed in AddTextActivity becomes a sticker in a new editor; a second name, added
     * through the text button under another font tab, returns to the same editor instead of
     * starting one.
     */
    @Test
    public void aNameInAFontOpensTheEditorAndTheTextButtonAddsAnother() throws Exception {
        AddTextActivity add = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        // With the name field still empty, picking a font only shows a toast and the activity
        // stays open.
        pick(add, R.id.gv_fonts, 0);
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.et_text)).setText("Sam");
        pick(add, R.id.gv_fonts, 0);
        // Position 0 maps to font1.ttf inside whichever folder the selected tab names.
        assertTrue(DataHolderClass.getInstance().getFont().matches("Fonts/[^/]+/font1.ttf"));
        assertTrue(add.isFinishing());

        ActivityController<EditorActivity> c = editor(shadowOf(add).getNextStartedActivity());
        ViewGroup texts = a.findViewById(R.id.rl_text_container);
        // The typed name lands as the container's second child.
        assertTrue(texts.getChildAt(1) instanceof TextStickerView);
        assertNull(DataHolderClass.getInstance().getText());

        click(R.id.ll_text);
        // The text button starts AddTextActivity, which is built here from that intent.
        add = Robolectric.buildActivity(AddTextActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_text)).setText("Two");
        TabLayout.Tab type = ((TabLayout) add.findViewById(R.id.tl_fontTypes)).getTabAt(1);
        type.select();
        idle();
        pick(add, R.id.gv_fonts, 0);
        // On this second pass no activity is started; AddTextActivity just finishes back to the
        // running editor.
        assertNull(shadowOf(add).getNextStartedActivity());
        assertTrue(add.isFinishing());
        // The new sticker is counted only after the editor has stopped, restarted and resumed, as
        // on returning from another activity.
        c.pause().stop().restart().resume();
        assertEquals(3, texts.getChildCount());
        // The new sticker writes in the second tab's font.
        Field field = TextStickerView.class.getDeclaredField("mPaint");
        // mPaint is private and read by reflection, so renaming that field breaks this test.
        field.setAccessible(true);
        // The expected paint copies the drawn one and changes only the typeface, so size and other
        // settings match.
        Paint drawn = (Paint) field.get(texts.getChildAt(2)), expected = new Paint(drawn);
        expected.setTypeface(Typeface.createFromAsset(a.getAssets(), "Fonts/" + type.getText() + "/font1.ttf"));
        String word = type.getText().toString();
        // Equal widths for the same word, within 0.01, show both paints carry the second tab's
        // font.
        assertEquals(expected.measureText(word), drawn.measureText(word), 0.01);
    }

    /**
     * Position 2 of the first tab sets an image and position 1 clears it; then a plain colour and
     * each gradient type are checked on rl_color.
     */
    @Test
    public void backgroundsColoursAndEachGradientReachTheCanvas() {
        editor(null);
        click(R.id.ll_backgrounds);
        pick(a, R.id.gv_backgrounds, 2);
        ImageView bg = a.findViewById(R.id.iv_background);
        assertNotNull(bg.getDrawable());
        pick(a, R.id.gv_backgrounds, 1);
        assertNull(bg.getDrawable());

        TabLayout tabs = a.findViewById(R.id.tl_backgrounds);
        tabs.getTabAt(2).select();
        pick(a, R.id.gv_backgrounds, 0);
        assertEquals(Color.parseColor("#CC0000"), ((ColorDrawable) a.findViewById(R.id.rl_color).getBackground()).getColor());

        // Gradients[0] runs from red to blue.
        tabs.getTabAt(1).select();
        View color = a.findViewById(R.id.rl_color);
        // w and h are the last pixel indices, so the samples sit on the edges.
        int w = color.getWidth() - 1, h = color.getHeight() - 1;
        pick(a, R.id.gv_backgrounds, 0);
        // Left edge red and right edge blue show the gradient runs horizontally by default.
        near(Color.RED, pixel(R.id.rl_color, 0, h / 2));
        near(Color.BLUE, pixel(R.id.rl_color, w, h / 2));

        // After switching to vertical the item must be picked again for the new direction to show.
        click(R.id.iv_gradientV);
        pick(a, R.id.gv_backgrounds, 0);
        near(Color.RED, pixel(R.id.rl_color, w / 2, 0));
        near(Color.BLUE, pixel(R.id.rl_color, w / 2, h));

        chooseType("Radial");
        // Radial: the centre holds the start colour and the left and right edges match each other.
        near(Color.RED, pixel(R.id.rl_color, w / 2, h / 2));
        near(pixel(R.id.rl_color, 0, h / 2), pixel(R.id.rl_color, w, h / 2));

        // The sweep starts red just below the right-hand middle and ends blue just above it.
        chooseType("Sweep");
        // Sampling either side of the middle row keeps clear of the seam where the sweep's last
        // colour meets its first.
        near(Color.RED, pixel(R.id.rl_color, w, h / 2 + 1));
        near(Color.BLUE, pixel(R.id.rl_color, w, h / 2 - 2));
    }

    /**
     * Opens the spinner with a tap at (1, 1), clicks the entry whose text equals type, checks the
     * spinner shows it, and re-picks gradient 0 so the new type is drawn.
     */
    private void chooseType(String type) {
        MaterialSpinner spinner = a.findViewById(R.id.sp_gType);
        touch(spinner, MotionEvent.ACTION_DOWN, 1, 1);
        touch(spinner, MotionEvent.ACTION_UP, 1, 1);
        ListView list = spinner.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (type.equals(list.getItemAtPosition(i).toString())) {
                list.performItemClick(null, i, i);
            }
        }
        assertEquals(type, spinner.getText().toString());
        idle();
        pick(a, R.id.gv_backgrounds, 0);
    }

    @Test
    public void aGalleryPickIsCroppedAndBecomesTheBackground() throws Exception {
        Media.picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(Media.picked)) {
            // A 40x20 image makes the square crop visible: the shorter side sets both dimensions,
            // giving 20x20.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Media.class, "media");
        editor(null);
        click(R.id.ll_backgrounds);
        pick(a, R.id.gv_backgrounds, 0);
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Answering the ACTION_PICK with a Uri makes the editor start the crop activity.
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(a).getNextStartedActivity();

        MainCroper croper = Robolectric.buildActivity(MainCroper.class, crop).setup().get();
        croper.findViewById(R.id.tv_square).performClick();
        croper.findViewById(R.id.tv_cropDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(croper).getResultCode());
        // The result comes back with no data, yet the editor shows the cropped 20x20 image.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_background)).getDrawable()).getBitmap();
        assertEquals(Arrays.asList(20, 20), Arrays.asList(shown.getWidth(), shown.getHeight()));
    }

    @Test
    public void aStickerIsAddedBroughtForwardAndDeletedAndEraseAllAndCancelAskFirst() throws Exception {
        editor(null);
        click(R.id.ll_stickers);
        pick(a, R.id.gv_stickers, 0);
        pick(a, R.id.gv_stickers, 1);
        ViewGroup stickers = a.findViewById(R.id.rl_sticker_container);
        View first = stickers.getChildAt(0), second = stickers.getChildAt(1);
        // Closing the sticker panel lets the touches below reach the canvas.
        click(R.id.ic_stClose);

        // Both 128 px stickers sit in the middle: move the second 150 px right, select the first,
        // then tap its T and X handles.
        View canvas = a.findViewById(R.id.rl_text_container);
        float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f;
        // The down at the centre grabs the top sticker, the second, and drags it 150 px right; the
        // tap at x - 20 then selects the first, still centred.
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        touch(canvas, MotionEvent.ACTION_MOVE, x + 150, y);
        touch(canvas, MotionEvent.ACTION_UP, x + 150, y);
        touch(canvas, MotionEvent.ACTION_DOWN, x - 20, y);
        touch(canvas, MotionEvent.ACTION_UP, x - 20, y);
        // (x + 64, y - 64) is the first sticker's top-right corner, half of 128 px from its
        // centre; touching it moves that sticker to index 1.
        touch(canvas, MotionEvent.ACTION_DOWN, x + 64, y - 64);
        assertEquals(first, stickers.getChildAt(1));

        // The top-left corner, (x - 64, y - 64), deletes the first sticker and leaves the second
        // at index 0.
        touch(canvas, MotionEvent.ACTION_DOWN, x - 64, y - 64);
        assertEquals(1, stickers.getChildCount());
        assertEquals(second, stickers.getChildAt(0));

        click(R.id.textView);
        assertEquals(a.getString(R.string.erase_msg), confirm());
        // Once erase all is confirmed the remaining sticker is hidden, not removed.
        assertEquals(View.INVISIBLE, second.getVisibility());
        click(R.id.tvBarCancel);
        assertEquals(a.getString(R.string.cancel_msg), confirm());
        // Confirmed cancel starts AddTextActivity and finishes the editor.
        assertEquals(AddTextActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /**
     * Paint and magic paint each draw, undo, redo and clear through their own buttons, and the two
     * layers stay separate.
     */
    @Test
    public void paintAndMagicPaintStrokesUndoRedoAndClear() throws Exception {
        editor(null);
        click(R.id.ll_paint);
        stroke(30);
        assertEquals(Color.parseColor("#CC0000"), pixel(R.id.drawingView, 50, 30));
        // The tapped item comes back framed in black, and item 2 paints black, as the next stroke
        // shows.
        assertEquals(Color.BLACK, tapPaintItem(R.id.rv_pColor, 2));
        stroke(60);
        assertEquals(Color.BLACK, pixel(R.id.drawingView, 50, 60));
        click(R.id.ic_undo);
        assertEquals(0, pixel(R.id.drawingView, 50, 60));
        click(R.id.ic_redo);
        assertEquals(Color.BLACK, pixel(R.id.drawingView, 50, 60));
        // Clear needs confirming; after it both strokes are gone.
        click(R.id.ic_clear);
        confirm();
        assertEquals(0, pixel(R.id.drawingView, 50, 30));
        click(R.id.ic_pClose);

        click(R.id.ll_magic_paint);
        Bitmap mp1 = BitmapFactory.decodeStream(a.getAssets().open("MagicPaint/mp1-min.png"));
        Bitmap mp2 = BitmapFactory.decodeStream(a.getAssets().open("MagicPaint/mp2-min.png"));
        stroke(10);
        // A magic stroke shows the texture pixel at the same coordinates, so the texture is drawn
        // unscaled from the view's origin.
        assertEquals(mp1.getPixel(50, 10), pixel(R.id.magicDrawingView, 50, 10));
        // Magic strokes leave the plain drawing view untouched.
        assertEquals(0, pixel(R.id.drawingView, 50, 10));
        assertEquals(Color.BLACK, tapPaintItem(R.id.rv_mpImage, 1));
        stroke(40);
        assertEquals(mp2.getPixel(50, 40), pixel(R.id.magicDrawingView, 50, 40));
        click(R.id.ic_mpUUndo);
        assertEquals(0, pixel(R.id.magicDrawingView, 50, 40));
        click(R.id.ic_mpRedo);
        assertEquals(mp2.getPixel(50, 40), pixel(R.id.magicDrawingView, 50, 40));
        click(R.id.ic_mpClear);
        confirm();
        assertEquals(0, pixel(R.id.magicDrawingView, 50, 10));
    }

    /**
     * Saving an empty canvas only shows a toast; with one sticker it writes a PNG under Pictures
     * and opens the final screen, whose share and delete buttons are then checked.
     */
    @Test
    public void saveWritesAPngThatTheFinalScreenShowsSharesAndDeletes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Media.class, "media");
        SmartMyWorkTest.deviceStorage();
        editor(null);
        click(R.id.tvBarSave);
        assertEquals("image is empty", ShadowToast.getTextOfLatestToast());
        click(R.id.ll_stickers);
        pick(a, R.id.gv_stickers, 0);
        click(R.id.tvBarSave);
        Intent done = shadowOf(a).getNextStartedActivity();
        File file = new File(done.getStringExtra("ImagePath"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                a.getString(R.string.app_name) + "/" + a.getString(R.string.name_art)), file.getParentFile());
        // The saved image is 720 px wide whatever the on-screen canvas width.
        assertEquals(720, BitmapFactory.decodeFile(file.getPath()).getWidth());

        Finalpicofnameart f = Robolectric.buildActivity(Finalpicofnameart.class, done).setup().get();
        ImageView shown = f.findViewById(R.id.iv_Final_image);
        // Real sleeps as well as looper idling let work on other threads finish; the loop gives up
        // after 150 rounds of 100 ms.
        for (int i = 0; i < 150 && shown.getDrawable() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertNotNull(shown.getDrawable());
        f.findViewById(R.id.btn_Final_Share).performClick();
        // Share starts a chooser; the send intent sits in its EXTRA_INTENT and the image Uri in
        // that intent's EXTRA_STREAM.
        Uri uri = shadowOf(f).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.pelverio.nameonpics.provider", uri.getScheme() + "://" + uri.getAuthority());
        idle();
        f.findViewById(R.id.btn_Final_Delete).performClick();
        // Delete asks first; the positive button removes the saved file.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(file.exists());
    }
}
