package com.example.mystickerlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BubbleTextViewTest {
    private final StringBuilder calls = new StringBuilder();
    private BubbleTextView bubble;

    @Before
    public void setUp() {
        bubble = new BubbleTextView(RuntimeEnvironment.getApplication(), -1, 0);
        bubble.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        // Centred in 400x400: the bubble spans (150,175)-(250,225).
        bubble.layout(0, 0, 400, 400);
        bubble.setOperationListener(new BubbleTextView.OperationListener() {
            public void onDeleteClick() {
                calls.append("delete ");
            }

            public void onEdit(BubbleTextView v) {
                calls.append(v == bubble ? "edit " : "?");
            }

            public void onTop(BubbleTextView v) {
                calls.append(v == bubble ? "top " : "?");
            }
        });
    }

    private boolean touch(int action, float x, float y) {
        return bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void handlesWorkOnlyInEditAndOutsideTouchesPassOn() {
        // Not in edit, the delete corner is just part of the bubble.
        tap(150, 175);
        assertEquals("edit ", calls.toString());
        assertFalse(touch(MotionEvent.ACTION_DOWN, 20, 20));

        bubble.setInEdit(true);
        tap(200, 200);
        tap(250, 175);
        tap(150, 175);
        assertEquals("edit top delete ", calls.toString());
    }

    @Test
    public void dragMovesAndCornerHandleScales() {
        bubble.setInEdit(true);
        touch(MotionEvent.ACTION_DOWN, 200, 200);
        touch(MotionEvent.ACTION_MOVE, 230, 240);
        touch(MotionEvent.ACTION_UP, 230, 240);
        assertFalse(touch(MotionEvent.ACTION_DOWN, 150, 175));
        // Now (180,215)-(280,265), centre (230,240); the corner handle twice as far scales by 2.
        touch(MotionEvent.ACTION_DOWN, 280, 265);
        touch(MotionEvent.ACTION_MOVE, 330, 290);
        touch(MotionEvent.ACTION_UP, 330, 290);
        tap(130, 190);
        assertEquals("delete ", calls.toString());
    }
}
