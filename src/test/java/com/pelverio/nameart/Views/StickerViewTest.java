/*
 * Checks hit testing and corner handles of StickerView and TextStickerView by dispatching
 * synthetic touches. Each listener appends to calls, so the asserts check both which callbacks ran
 * and their order. tap() sends a down and an up at one point and reports whether the down was
 * consumed. Outside edit mode a touch on the sticker calls onEdit; in edit mode the top-left
 * corner deletes and the top-right brings to top.
 */
package com.pelverio.nameart.Views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.pelverio.nameart.utils.DataHolderClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {

    /**
     * A new list for each test, since JUnit makes a fresh instance per test method.
     */
    private final List<String> calls = new ArrayList<>();

    private static boolean touch(View view, int action, float x, float y) {
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static boolean tap(View view, float x, float y) {
        boolean taken = touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        return taken;
    }

    @Test
    public void stickerHandlesDeleteBringForwardAndRotateScale() {
        StickerView view = new StickerView(RuntimeEnvironment.getApplication());
        view.setBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        view.setOperationListener(new StickerView.OperationListener() {
            public void onDeleteClick() { calls.add("delete"); }
            public void onEdit(StickerView v) { calls.add("edit"); }
            public void onTop(StickerView v) { calls.add("top"); }
        });
        view.layout(0, 0, 200, 200);
        // Centred: corners (80,90) (120,90) (120,110).

        assertFalse(tap(view, 60, 100));
        // (60, 100) lies 20 px left of the sticker and is refused; (80, 90) is on it and, outside
        // edit mode, only calls onEdit.
        assertTrue(tap(view, 80, 90));
        assertEquals(Arrays.asList("edit"), calls);

        // In edit mode the top-left corner deletes and the top-right brings to top; a tap on the
        // body adds no call.
        view.setInEdit(true);
        tap(view, 80, 90);
        tap(view, 120, 90);
        tap(view, 100, 100);
        assertEquals(Arrays.asList("edit", "delete", "top"), calls);

        // Dragging R from (120,110) to (80,140) doubles the size and turns it by 90 degrees.
        touch(view, MotionEvent.ACTION_DOWN, 120, 110);
        // From the centre (100, 100) the handle goes from offset (20, 10), length √500, to (-20,
        // 40), length √2000 = 2 × √500; its angle goes from about 26.6 to 116.6 degrees.
        touch(view, MotionEvent.ACTION_MOVE, 80, 140);
        touch(view, MotionEvent.ACTION_UP, 80, 140);
        // Dragging the body moves it 30 px right; X is now at (150,60).
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        // At double size the top-left offset (-40, -20), turned 90 degrees, becomes (20, -40), so
        // X sat at (120, 60) before this move; afterwards only the tap at (150, 60) deletes.
        touch(view, MotionEvent.ACTION_MOVE, 130, 100);
        touch(view, MotionEvent.ACTION_UP, 130, 100);
        calls.clear();
        tap(view, 120, 60);
        tap(view, 150, 60);
        assertEquals(Arrays.asList("delete"), calls);
    }

    /**
     * DataHolderClass sets where the text sticker starts: centre (150, 100), turned 90 degrees, at
     * scale 1.
     */
    @Test
    public void textStickerStartsWhereDataHolderSaysAndItsHandlesReachTheListener() {
        DataHolderClass data = DataHolderClass.getInstance();
        data.setLayout_x(150);
        data.setLayout_y(100);
        data.setmRotateAngle(90);
        data.setmScale(1);
        TextStickerView view = new TextStickerView(RuntimeEnvironment.getApplication(), null);
        view.setText("Name");
        view.setOperationListener(new TextStickerView.OperationListener() {
            public void onDeleteClick() { calls.add("delete"); }
            public void onEdit(TextStickerView v) { calls.add("edit"); }
            public void onTop(TextStickerView v) { calls.add("top"); }
        });
        view.layout(0, 0, 300, 300);
        Paint paint = new Paint();
        // Same 40 dp size, so w and h are the half-width and half-height of the drawn word.
        paint.setTextSize(40 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
        float w = paint.measureText("Name") / 2, h = (paint.descent() - paint.ascent()) / 2;

        // Turned upright: it reaches further down than across.
        assertFalse(tap(view, 150 + w * 0.8f, 100));
        // The word's length now runs vertically: 0.8 w to the right misses, 0.8 w downward hits.
        assertTrue(tap(view, 150, 100 + w * 0.8f));
        assertEquals(Arrays.asList("edit"), calls);

        view.setInEdit(true);
        // Turning by 90 degrees maps the top-left offset (-w, -h) to (h, -w), the delete handle,
        // and top-right (w, -h) to (h, w), the top handle.
        tap(view, 150 + h, 100 - w);
        tap(view, 150 + h, 100 + w);
        assertEquals(Arrays.asList("edit", "delete", "top"), calls);
    }
}
