/*
 * Checks DrawingView and MagicDrawingView by dispatching synthetic strokes and reading back
 * rendered pixels. Each view is laid out at 100x100. stroke() draws a horizontal line from x 10 to
 * x 90, and pixel() renders the whole view into a new bitmap and samples it at x 50, the middle of
 * every stroke. A pixel of 0 is fully transparent, so nothing is painted there.
 */
package com.pelverio.nameart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingViewTest {

    /**
     * Colour the tests expect from a stroke made before any setColor call.
     */
    private static final int RED = Color.parseColor("#CC0000");

    /** A horizontal stroke across the view at height y; returns whether the view took it. */
    private static boolean stroke(View view, float y) {
        // Only the ACTION_DOWN result is returned, since refusing the down event is what marks a
        // stroke as not taken.
        boolean taken = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 90, y, 0));
        return taken;
    }

    private static int pixel(View view, int y) {
        // The bitmap matches the 100x100 layout, so the sample point (50, y) lies on any stroke
        // drawn at height y.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(50, y);
    }

    private static DrawingView drawingView() {
        DrawingView view = new DrawingView(RuntimeEnvironment.getApplication(), null);
        // Without a layout the view has zero size; these bounds are what the pixel bitmap covers.
        view.layout(0, 0, 100, 100);
        return view;
    }

    @Test
    public void paintsOnlyWhileClickable() {
        DrawingView view = drawingView();
        view.setClickable(false);
        assertFalse(stroke(view, 50));
        assertEquals(0, pixel(view, 50));

        view.setClickable(true);
        assertTrue(stroke(view, 50));
        assertEquals(RED, pixel(view, 50));
    }

    @Test
    public void undoRedoAndEraseAllStepThroughTheStrokes() {
        DrawingView view = drawingView();
        view.setClickable(true);
        stroke(view, 30);
        stroke(view, 70);

        // Undo removes only the latest stroke, at y 70; redo restores it.
        view.onClickUndo();
        assertEquals(RED, pixel(view, 30));
        assertEquals(0, pixel(view, 70));
        view.onClickRedo();
        assertEquals(RED, pixel(view, 70));

        // After eraseAll, redo brings back neither stroke, so both rows read as transparent.
        view.eraseAll();
        view.onClickRedo();
        assertEquals(0, pixel(view, 30));
        assertEquals(0, pixel(view, 70));
    }

    @Test
    public void eraserClearsWhereItPassesAndBrushSettingsApplyToLaterStrokes() {
        DrawingView view = drawingView();
        view.setClickable(true);
        stroke(view, 30);
        stroke(view, 70);

        view.eraserMode();
        // The eraser stroke runs after eraserMode() and init(); it clears only its own row at y
        // 70.
        view.init();
        stroke(view, 70);
        assertEquals(RED, pixel(view, 30));
        assertEquals(0, pixel(view, 70));

        view.drawMode();
        view.setColor("#0000FF");
        view.setBrushOpacity(100);
        // With size 4 the blue line at y 50 does not reach y 56, and opacity 100 gives fully
        // opaque blue.
        view.setBrushSize(4);
        stroke(view, 50);
        assertEquals(Color.BLUE, pixel(view, 50));
        assertEquals(0, pixel(view, 56));
        assertEquals(RED, pixel(view, 30));
    }

    @Test
    public void magicStrokesShowTheTextureAtTheChosenOpacity() {
        MagicDrawingView view = new MagicDrawingView(RuntimeEnvironment.getApplication(), null);
        view.layout(0, 0, 100, 100);
        view.setClickable(true);
        Bitmap texture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        texture.eraseColor(Color.GREEN);
        view.init(texture);
        stroke(view, 30);

        Bitmap blue = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        // Switching to the blue texture affects only later strokes; the stroke at y 30 stays
        // green.
        view.init(blue);
        view.setBrushOpacity(50);
        stroke(view, 70);

        assertEquals(Color.GREEN, pixel(view, 30));
        int half = pixel(view, 70);
        // Opacity 50 on a 0 to 100 scale gives about 255 * 50 / 100 = 127.5 alpha; the delta of 2
        // allows for rounding.
        assertEquals(127, Color.alpha(half), 2);
        assertEquals(255, Color.blue(half), 2);
        view.onClickUndo();
        assertEquals(0, pixel(view, 70));
    }
}
