/*
 * Tests the photo editor HNYGreetingPhotoActivity: how it lays out an asset template or a
 * downloaded frame folder, and how its name lines, bubbles, size and rotation bars and dragging
 * respond. open starts the editor from any Intent and waits until loading has ended. idle and tap
 * push the clock past the one-second tap guard. frame writes a temporary frame folder from a JSON
 * layout. As the margin checks show, layout positions are scaled to the editor width w: from a
 * width of 720 for templates and 1242 for downloaded frames.
 */
package com.pelverio.nameonpics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mystickerlibrary.BubbleTextView;
import com.example.other.EmojiconEditText;
import com.example.other.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HNYGreetingPhotoActivityTest {

    static HNYGreetingPhotoActivity open(Intent intent) throws Exception {
        // setClass lets callers pass a bare Intent holding only extras, or the Intent another
        // screen started.
        intent.setClass(RuntimeEnvironment.getApplication(), HNYGreetingPhotoActivity.class);
        HNYGreetingPhotoActivity a = Robolectric.buildActivity(HNYGreetingPhotoActivity.class, intent).setup().get();
        // The template loads in an AsyncTask that ends by setting up the bars.
        for (int i = 0; i < 300 && a.seekBar1.getMax() != 60; i++) {
            Thread.sleep(50);
            idle();
        }
        // One more idle so that work posted after the bars were set also runs.
        idle();
        return a;
    }

    /** Also moves the clock past the editor's one-second tap guard. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now; the event is recycled after dispatch because
        // obtain takes it from a pool.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static void tap(View v) {
        // Down and up at (2, 2), inside any view, then idle so the popup can open and the guard
        // can pass.
        touch(v, MotionEvent.ACTION_DOWN, 2, 2);
        touch(v, MotionEvent.ACTION_UP, 2, 2);
        idle();
    }

    static void submit(HNYGreetingPhotoActivity a, String text) {
        // Puts the text into the popup's field and presses its submit button, idling after each
        // step.
        a.emojiconEditText.setText(text);
        idle();
        a.popupEditText.getContentView().findViewById(R.id.submit_btn).performClick();
        idle();
    }

    static void assertFont(Typeface expected, TextView v) {
        // Copies the view's paint so size and style match and only the typeface differs, then
        // compares the widths of a mix of narrow and wide letters within 0.01 pixel.
        Paint p = new Paint(v.getPaint());
        p.setTypeface(expected);
        assertEquals(p.measureText("iiiWWW"), v.getPaint().measureText("iiiWWW"), 0.01);
    }

    static File frame(String json, boolean font) throws Exception {
        // Builds a fresh temp folder containing a 300 by 300 blue canvas.jpg, the given
        // an_layout.json and, when font is set, myfont.ttf copied from one of the app's asset
        // fonts.
        File dir = Files.createTempDirectory("frame").toFile();
        Bitmap canvas = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        canvas.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "canvas.jpg"))) {
            canvas.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Files.write(new File(dir, "an_layout.json").toPath(), json.getBytes("UTF-8"));
        if (font) {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("name on pic fonts/2_Love_and_Passion_0.ttf")) {
                Files.copy(in, new File(dir, "myfont.ttf").toPath());
            }
        }
        return dir;
    }

    @Test
    public void assetTemplateShowsItsImageAndModelLines() throws Exception {
        HNYGreetingPhotoActivity a = open(new Intent().putExtra("position", 3));
        Bitmap shown = ((BitmapDrawable) a.ivPhotoImages.getDrawable()).getBitmap();
        int pixel = shown.getPixel(20, 20);
        // Magazine/4.jpg, the fourth template, is dark purple under white text.
        assertTrue(Math.abs(Color.red(pixel) - 0x4a) < 8 && Math.abs(Color.blue(pixel) - 0x6f) < 8);
        assertEquals("His Name", a.text1.getText().toString());
        assertEquals("Her Name", a.text2.getText().toString());
        assertEquals(Color.WHITE, a.text2.getCurrentTextColor());
        // Sizes are in sp, so 25 becomes 25 × scaledDensity pixels.
        assertEquals(25 * a.getResources().getDisplayMetrics().scaledDensity, a.text1.getTextSize(), 0.01);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) a.text2.getLayoutParams();
        // Margins are model positions scaled from 720 to w: with w at 1080, a left of 100 becomes
        // 150. The editor area is square, so its height is w.
        assertEquals(100 * a.w / 720, lp.leftMargin);
        assertEquals(470 * a.w / 720, lp.topMargin);
        assertEquals(View.VISIBLE, a.seekBar2.getVisibility());
        Typeface mermaid = Typeface.createFromAsset(a.getAssets(), "name on pic fonts/4_Mermaid1001_1.ttf");
        assertFont(mermaid, a.text1);
        assertEquals(a.w, a.flEditor.getHeight());
    }

    @Test
    public void downloadedFrameAppliesItsLayoutAndFont() throws Exception {
        // One line (no_frame 1) at 621, 310 in a 1242-wide space, so its left margin is half of w.
        // With name2 empty, the second line and its bar are hidden.
        File dir = frame("{\"frame_0\":{\"no_frame\":1,\"name1\":\"Ann\",\"textsize1\":30,\"color1\":\"#123456\","
                + "\"x1\":621,\"y1\":310,\"font1\":\"myfont.ttf\",\"rotate1\":10,\"name2\":\"\",\"color2\":\"#123456\"}}", true);
        // dirPath here carries a "/file:" prefix before the path, which the editor must accept;
        // the 300-pixel canvas is shown 1242 wide.
        HNYGreetingPhotoActivity a = open(new Intent().putExtra("dirPath", "/file:" + dir.getPath()));
        assertEquals(1242, ((BitmapDrawable) a.ivPhotoImages.getDrawable()).getBitmap().getWidth());
        assertEquals("Ann", a.text1.getText().toString());
        assertEquals(Color.parseColor("#123456"), a.text1.getCurrentTextColor());
        assertEquals(10f, a.text1.getRotation(), 0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) a.text1.getLayoutParams();
        assertEquals(621 * a.w / 1242, lp.leftMargin);
        assertEquals(310 * a.w / 1242, lp.topMargin);
        assertEquals(View.GONE, a.text2.getVisibility());
        assertEquals(View.GONE, a.seekBar2.getVisibility());
        Typeface myfont = Typeface.createFromFile(new File(dir, "myfont.ttf"));
        assertFont(myfont, a.text1);
    }

    /**
     * Two lines, the second with its own size 18 and rotation 15, which the edits in the tests
     * below must keep.
     */
    static final String TWO_LINES = "{\"frame_0\":{\"no_frame\":2,\"name1\":\"Ann\",\"textsize1\":30,\"color1\":\"#123456\","
            + "\"x1\":100,\"y1\":100,\"name2\":\"Bob\",\"textsize2\":18,\"color2\":\"#654321\",\"x2\":100,\"y2\":600,\"rotate2\":15}}";

    @Test
    public void brokenLayoutFallsBackToModelZeroAndAMissingCanvasStillOpens() throws Exception {
        // Unparseable JSON makes the editor use the default model: "Your name here" in #292927,
        // with the second line visible but its bar hidden.
        HNYGreetingPhotoActivity a = open(new Intent().putExtra("dirPath", frame("{broken", false).getPath()));
        assertEquals("Your name here", a.text1.getText().toString());
        assertEquals(Color.parseColor("#292927"), a.text1.getCurrentTextColor());
        assertEquals(View.VISIBLE, a.text2.getVisibility());
        assertEquals(View.GONE, a.seekBar2.getVisibility());

        // A deleted canvas.jpg must not stop the layout from loading both names.
        File noCanvas = frame(TWO_LINES, false);
        assertTrue(new File(noCanvas, "canvas.jpg").delete());
        a = open(new Intent().putExtra("dirPath", noCanvas.getPath()));
        assertEquals("Ann", a.text1.getText().toString());
        assertEquals("Bob", a.text2.getText().toString());
    }

    @Test
    public void theSecondLineKeepsItsOwnSizeAndRotation() throws Exception {
        HNYGreetingPhotoActivity a = open(new Intent().putExtra("dirPath", frame(TWO_LINES, false).getPath()));
        float sp = a.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(15f, a.text2.getRotation(), 0);
        assertEquals(18 * sp, a.text2.getTextSize(), 0.01);
        // Both the submit button and the keyboard's Done must change only the text: the second
        // line stays 18 sp and the first stays 30 sp.
        tap(a.text2);
        submit(a, "Kim");
        assertEquals("Kim", a.text2.getText().toString());
        assertEquals(18 * sp, a.text2.getTextSize(), 0.01);
        tap(a.text2);
        a.emojiconEditText.setText("Lee");
        a.emojiconEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals("Lee", a.text2.getText().toString());
        assertEquals(18 * sp, a.text2.getTextSize(), 0.01);
        assertEquals(30 * sp, a.text1.getTextSize(), 0.01);
    }

    @Test
    public void nameLinesAreEditedThroughThePopupAndPanel() throws Exception {
        HNYGreetingPhotoActivity a = open(new Intent().putExtra("position", 3));
        tap(a.text1);
        // Tapping a line opens the popup holding that line's text.
        assertEquals("His Name", a.emojiconEditText.getText().toString());
        submit(a, "Zed");
        assertEquals("Zed", a.text1.getText().toString());

        tap(a.text2);
        // Blank text is ignored, so the line keeps its old name.
        submit(a, "   ");
        assertEquals("Her Name", a.text2.getText().toString());

        tap(a.text2);
        // Picking entry 0 in the style panel's font list applies the asset font of that name to
        // the line being edited.
        ListView fonts = Util.styleview.findViewById(R.id.emojis_fonts);
        fonts.performItemClick(null, 0, 0);
        submit(a, "Kim");
        assertEquals("Kim", a.text2.getText().toString());
        Typeface picked = Typeface.createFromAsset(a.getAssets(), "name on pic fonts/" + fonts.getItemAtPosition(0));
        assertFont(picked, a.text2);

        tap(a.text1);
        a.popupEditText.getContentView().findViewById(R.id.style_btn).performClick();
        Util.styleview.findViewById(R.id.emojis_bold).performClick();
        idle();
        a.popupEditText.getContentView().findViewById(R.id.color_btn).performClick();
        // A touch in the colour picker sets the field's colour to the picker bitmap's pixel at
        // that point, compared as opaque through Color.rgb.
        touch(Util.color_img, MotionEvent.ACTION_DOWN, 130, 10);
        touch(Util.color_img, MotionEvent.ACTION_MOVE, 130, 10);
        int p = a.colorbits.getPixel(130, 10);
        assertEquals(Color.rgb(Color.red(p), Color.green(p), Color.blue(p)), a.emojiconEditText.getCurrentTextColor());
        // A drag past the picker's edge takes the colour at the edge.
        touch(Util.color_img, MotionEvent.ACTION_MOVE, a.colorbits.getWidth() + 40, -5);
        p = a.colorbits.getPixel(a.colorbits.getWidth() - 1, 0);
        submit(a, "Bo");
        // Bold and the picked colour reach the line only on submit.
        assertTrue(a.text1.getTypeface().isBold());
        assertEquals(Color.rgb(Color.red(p), Color.green(p), Color.blue(p)), a.text1.getCurrentTextColor());
    }

    @Test
    public void bubbleIsAddedReEditedAndDeleted() throws Exception {
        HNYGreetingPhotoActivity a = open(new Intent().putExtra("position", 0));
        // add_font opens the popup for a new bubble text.
        a.findViewById(R.id.add_font).performClick();
        idle();
        a.emojiconEditText.setText("Hello");
        // The keyboard's Done, not the submit button.
        a.emojiconEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        View last = a.flEditor.getChildAt(a.flEditor.getChildCount() - 1);
        assertTrue(last instanceof BubbleTextView);
        BubbleTextView bubble = (BubbleTextView) last;
        assertEquals("Hello", bubble.getmStr());

        // Handles sit on the corners of the bubble's bitmap, centred in the editor.
        Rect bounds = new Rect();
        new TextView(a).getPaint().getTextBounds("Hello", 0, 5, bounds);
        // The formula centres the bubble's bitmap in the view, taking its width as Edit_width and
        // its height as the text height plus 70. Touching the top-right corner opens the popup on
        // the bubble's text; touching the top-left corner removes the bubble.
        float left = (bubble.getWidth() - a.Edit_width) / 2f, top = (bubble.getHeight() - bounds.height() - 70) / 2f;
        touch(bubble, MotionEvent.ACTION_DOWN, left + a.Edit_width, top);
        idle();
        EmojiconEditText edit = a.popupEditText.getContentView().findViewById(R.id.emojicon_edit_text);
        assertEquals("Hello", edit.getText().toString());
        // A drag past the picker's bottom-left edge takes the corner pixel.
        touch(Util.color_img, MotionEvent.ACTION_MOVE, -5, a.colorbits.getHeight() + 40);
        int p = a.colorbits.getPixel(0, a.colorbits.getHeight() - 1);
        assertEquals(Color.rgb(Color.red(p), Color.green(p), Color.blue(p)), edit.getCurrentTextColor());
        edit.setText("World");
        // Done in the re-edit popup writes the new text back into the same bubble.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("World", bubble.getmStr());

        touch(bubble, MotionEvent.ACTION_DOWN, left, top);
        assertFalse(a.flEditor.indexOfChild(bubble) >= 0);
    }

    @Test
    public void sizeAndRotationBarsAndDragging() throws Exception {
        HNYGreetingPhotoActivity a = open(new Intent().putExtra("position", 3));
        float sp = a.getResources().getDisplayMetrics().scaledDensity;
        a.findViewById(R.id.font_size).performClick();
        assertEquals(View.VISIBLE, a.rl_size.getVisibility());
        a.seekBar1.setProgress(40);
        a.seekBar2.setProgress(12);
        assertEquals(40 * sp, a.text1.getTextSize(), 0.01);
        assertEquals(12 * sp, a.text2.getTextSize(), 0.01);

        a.findViewById(R.id.font_rotate).performClick();
        assertEquals(View.VISIBLE, a.rl_rotate.getVisibility());
        assertEquals(View.GONE, a.rl_size.getVisibility());
        // Pairs of bar progress and the rotation in degrees the line must then have, checked
        // separately for each bar.
        int[][] first = {{150, 60}, {100, -80}, {105, 0}};
        for (int[] c : first) {
            a.rotate_seekBar1.setProgress(c[0]);
            assertEquals(c[1], a.text1.getRotation(), 0);
        }
        int[][] second = {{10, -20}, {15, 0}, {90, 90}};
        for (int[] c : second) {
            a.rotate_seekBar2.setProgress(c[0]);
            assertEquals(c[1], a.text2.getRotation(), 0);
        }

        // A drag of (50, 80) in the view's own coordinates moves the line by the same amount,
        // within half a pixel.
        float x = a.text1.getX(), y = a.text1.getY();
        touch(a.text1, MotionEvent.ACTION_DOWN, 5, 5);
        touch(a.text1, MotionEvent.ACTION_MOVE, 55, 85);
        touch(a.text1, MotionEvent.ACTION_UP, 55, 85);
        idle();
        assertEquals(x + 50, a.text1.getX(), 0.5);
        assertEquals(y + 80, a.text1.getY(), 0.5);
    }

    @Test
    public void templateIndexIsModelIndexAndTheirFontsArePresent() throws Exception {
        android.content.res.AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        String[] templates = assets.list("Magazine");
        // Asset listing order ties template index to file, so index 3 is 4.jpg. Constructing
        // TextDimensions fills its static models, and each template's model font must open. Every
        // panel font listed under fonts must also exist in the name on pic fonts folder.
        assertEquals("4.jpg", templates[3]);
        new com.tallania.TextDimensions();
        for (int i = 0; i < templates.length; i++)
            assets.open(com.tallania.TextDimensions.models.get(i).font1).close();
        for (String panelFont : assets.list("fonts"))
            assets.open("name on pic fonts/" + panelFont).close();
    }
}
