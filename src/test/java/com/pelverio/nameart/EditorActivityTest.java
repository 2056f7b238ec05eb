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

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bitmapUtils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.pelverio.nameart.Views.StickerView;
import com.pelverio.nameart.Views.TextStickerView;
import com.pelverio.nameart.utils.DataHolderClass;
import com.pelverio.nameonpics.Finalpicofnameart;
import com.pelverio.nameonpics.R;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorActivityTest {

    private EditorActivity a;

    private EditorActivity editor() {
        ActivityController<EditorActivity> c = Robolectric.buildActivity(EditorActivity.class).setup();
        idle();
        return a = c.get();
    }

    /** Also lets the 1000 ms guard of the editor's buttons pass. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private void pick(int gridId, int position) {
        AdapterView<?> grid = a.findViewById(gridId);
        grid.performItemClick(null, position, 0);
        idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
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
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(x, y);
    }

    private static void near(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    private void tapPaintItem(int rvId, int position) {
        RecyclerView rv = a.findViewById(rvId);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private int paintItemBackground(int rvId, int position) {
        RecyclerView rv = a.findViewById(rvId);
        return ((ColorDrawable) rv.findViewHolderForAdapterPosition(position).itemView.getBackground()).getColor();
    }

    @Test
    public void nameAndFontOpenTheEditorAndTheTextButtonAddsASecondSticker() {
        AddTextActivity add = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        pickFont(add);
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.et_text)).setText("Sam");
        pickFont(add);
        assertTrue(DataHolderClass.getInstance().getFont().matches("Fonts/[^/]+/font1.ttf"));
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(add.isFinishing());

        ActivityController<EditorActivity> c = Robolectric.buildActivity(EditorActivity.class, next).setup();
        a = c.get();
        idle();
        ViewGroup texts = a.findViewById(R.id.rl_text_container);
        assertTrue(texts.getChildAt(1) instanceof TextStickerView);
        assertNull(DataHolderClass.getInstance().getText());

        click(R.id.ll_text);
        Intent again = shadowOf(a).getNextStartedActivity();
        assertFalse(again.getBooleanExtra("start", true));
        add = Robolectric.buildActivity(AddTextActivity.class, again).setup().get();
        ((EditText) add.findViewById(R.id.et_text)).setText("Two");
        pickFont(add);
        assertNull(shadowOf(add).getNextStartedActivity());
        assertTrue(add.isFinishing());
        c.pause().stop().restart().resume();
        assertEquals(3, texts.getChildCount());
    }

    private static void pickFont(Activity add) {
        ((AdapterView<?>) add.findViewById(R.id.gv_fonts)).performItemClick(null, 0, 0);
    }

    @Test
    public void backgroundsColoursAndEachGradientReachTheCanvas() {
        editor();
        click(R.id.ll_backgrounds);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_widgets).getVisibility());
        pick(R.id.gv_backgrounds, 2);
        ImageView bg = a.findViewById(R.id.iv_background);
        assertNotNull(bg.getDrawable());
        pick(R.id.gv_backgrounds, 1);
        assertNull(bg.getDrawable());

        TabLayout tabs = a.findViewById(R.id.tl_backgrounds);
        tabs.getTabAt(2).select();
        pick(R.id.gv_backgrounds, 0);
        assertEquals(Color.parseColor("#CC0000"), ((ColorDrawable) a.findViewById(R.id.rl_color).getBackground()).getColor());

        // Gradients[0] runs from red to blue.
        tabs.getTabAt(1).select();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_gradients_bar).getVisibility());
        View color = a.findViewById(R.id.rl_color);
        int w = color.getWidth(), h = color.getHeight();
        pick(R.id.gv_backgrounds, 0);
        near(Color.RED, pixel(R.id.rl_color, 0, h / 2));
        near(Color.BLUE, pixel(R.id.rl_color, w - 1, h / 2));

        click(R.id.iv_gradientV);
        pick(R.id.gv_backgrounds, 0);
        near(Color.RED, pixel(R.id.rl_color, w / 2, 0));
        near(Color.BLUE, pixel(R.id.rl_color, w / 2, h - 1));

        chooseType(1);
        pick(R.id.gv_backgrounds, 0);
        near(Color.RED, pixel(R.id.rl_color, w / 2, h / 2));
        near(pixel(R.id.rl_color, 0, h / 2), pixel(R.id.rl_color, w - 1, h / 2));

        // The sweep starts red just below the right-hand middle and ends blue just above it.
        chooseType(2);
        pick(R.id.gv_backgrounds, 0);
        near(Color.RED, pixel(R.id.rl_color, w - 1, h / 2 + 1));
        near(Color.BLUE, pixel(R.id.rl_color, w - 1, h / 2 - 2));
    }

    private void chooseType(int position) {
        click(R.id.sp_gType);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView().performItemClick(null, position, position);
        idle();
        assertEquals(new String[]{"Linear", "Radial", "Sweep"}[position], ((android.widget.TextView) a.findViewById(R.id.sp_gType)).getText().toString());
    }

    /** Stands in for the media store: the picked image, and no check of "_data" on insert. */
    public static class Gallery extends ContentProvider {
        static File file;

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] sa, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{file.getPath()});
            return c;
        }
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        public String getType(Uri u) { return "image/png"; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] sa) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] sa) { return 0; }
    }

    @Test
    public void aGalleryPickIsCroppedAndBecomesTheBackground() throws Exception {
        Gallery.file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(Gallery.file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Pictures inside the external storage, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        editor();
        click(R.id.ll_backgrounds);
        pick(R.id.gv_backgrounds, 0);
        Intent pickIntent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        shadowOf(a).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(MainCroper.class.getName(), crop.getComponent().getClassName());

        MainCroper croper = Robolectric.buildActivity(MainCroper.class, crop).setup().get();
        croper.findViewById(R.id.tv_square).performClick();
        croper.findViewById(R.id.tv_cropDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(croper).getResultCode());
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, null);
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_background)).getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(20, shown.getHeight());
    }

    @Test
    public void aStickerIsAddedBroughtForwardAndDeleted() throws Exception {
        editor();
        click(R.id.ll_stickers);
        pick(R.id.gv_stickers, 0);
        pick(R.id.gv_stickers, 1);
        ViewGroup stickers = a.findViewById(R.id.rl_sticker_container);
        View first = stickers.getChildAt(0), second = stickers.getChildAt(1);
        click(R.id.ic_stClose);

        // Both 64 px stickers sit in the middle; the second is moved 100 px right.
        View canvas = a.findViewById(R.id.rl_text_container);
        float x = canvas.getWidth() / 2f, y = canvas.getHeight() / 2f;
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        touch(canvas, MotionEvent.ACTION_MOVE, x + 100, y);
        touch(canvas, MotionEvent.ACTION_UP, x + 100, y);
        touch(canvas, MotionEvent.ACTION_DOWN, x - 20, y);
        touch(canvas, MotionEvent.ACTION_UP, x - 20, y);
        touch(canvas, MotionEvent.ACTION_DOWN, x + 32, y - 32);
        java.lang.reflect.Field views = EditorActivity.class.getDeclaredField("mViews");
        views.setAccessible(true);
        assertEquals(java.util.Arrays.asList(second, first), views.get(a));

        touch(canvas, MotionEvent.ACTION_DOWN, x - 32, y - 32);
        assertEquals(1, stickers.getChildCount());
        assertTrue(stickers.getChildAt(0) == second && second instanceof StickerView);
    }

    @Test
    public void paintAndMagicPaintStrokesUndoRedoAndClear() throws Exception {
        editor();
        click(R.id.ll_paint);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_p_widget).getVisibility());
        stroke(30);
        assertEquals(Color.parseColor("#CC0000"), pixel(R.id.drawingView, 50, 30));
        tapPaintItem(R.id.rv_pColor, 2);
        assertEquals(Color.BLACK, paintItemBackground(R.id.rv_pColor, 2));
        stroke(60);
        assertEquals(Color.BLACK, pixel(R.id.drawingView, 50, 60));
        click(R.id.ic_undo);
        assertEquals(0, pixel(R.id.drawingView, 50, 60));
        click(R.id.ic_redo);
        assertEquals(Color.BLACK, pixel(R.id.drawingView, 50, 60));
        click(R.id.ic_clear);
        confirm();
        assertEquals(0, pixel(R.id.drawingView, 50, 30));
        click(R.id.ic_pClose);

        click(R.id.ll_magic_paint);
        Bitmap mp1 = BitmapFactory.decodeStream(a.getAssets().open("MagicPaint/mp1-min.png"));
        Bitmap mp2 = BitmapFactory.decodeStream(a.getAssets().open("MagicPaint/mp2-min.png"));
        stroke(10);
        assertEquals(mp1.getPixel(50, 10), pixel(R.id.magicDrawingView, 50, 10));
        assertEquals(0, pixel(R.id.drawingView, 50, 10));
        tapPaintItem(R.id.rv_mpImage, 1);
        assertEquals(Color.BLACK, paintItemBackground(R.id.rv_mpImage, 1));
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

    private String confirmMessage() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        confirm();
        return message;
    }

    @Test
    public void eraseAllAndCancelAskFirst() {
        editor();
        click(R.id.ll_stickers);
        pick(R.id.gv_stickers, 0);
        click(R.id.ic_stClose);
        click(R.id.ll_paint);
        stroke(30);
        click(R.id.ic_pClose);

        click(R.id.textView);
        assertEquals(a.getString(R.string.erase_msg), confirmMessage());
        assertEquals(View.INVISIBLE, ((ViewGroup) a.findViewById(R.id.rl_sticker_container)).getChildAt(0).getVisibility());
        assertEquals(0, pixel(R.id.drawingView, 50, 30));

        click(R.id.tvBarCancel);
        assertEquals(a.getString(R.string.cancel_msg), confirmMessage());
        assertEquals(AddTextActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveWritesAPngThatTheFinalScreenShowsSharesAndDeletes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Pictures inside the external storage, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        editor();
        click(R.id.tvBarSave);
        assertEquals("image is empty", ShadowToast.getTextOfLatestToast());
        click(R.id.ll_stickers);
        pick(R.id.gv_stickers, 0);
        click(R.id.tvBarSave);
        Intent fin = shadowOf(a).getNextStartedActivity();
        File file = new File(fin.getStringExtra("ImagePath"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                a.getString(R.string.app_name) + "/" + a.getString(R.string.name_art)), file.getParentFile());
        assertEquals(720, BitmapFactory.decodeFile(file.getPath()).getWidth());

        Finalpicofnameart f = Robolectric.buildActivity(Finalpicofnameart.class, fin).setup().get();
        ImageView shown = f.findViewById(R.id.iv_Final_image);
        for (int i = 0; i < 50 && shown.getDrawable() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertNotNull(shown.getDrawable());
        f.findViewById(R.id.btn_Final_Share).performClick();
        Intent send = shadowOf(f).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.pelverio.nameonpics.provider", uri.getScheme() + "://" + uri.getAuthority());
        idle();
        f.findViewById(R.id.btn_Final_Delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(file.exists());
    }
}
