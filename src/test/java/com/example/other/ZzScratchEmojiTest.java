package com.example.other;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import com.example.mystickerlibrary.BubbleTextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzScratchEmojiTest {
    @Test
    public void run() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(a);
        a.setContentView(root);
        EmojiconsPopup p = new EmojiconsPopup(root, a);
        View content = p.getContentView();
        for (int mode = 0; mode < 3; mode++) {
            Util.gridview.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
            Util.styleview.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
            Util.color_img.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
            content.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 320, 250);
            Bitmap b = Bitmap.createBitmap(320, 250, Bitmap.Config.ARGB_8888);
            content.draw(new Canvas(b));
            try (FileOutputStream o = new FileOutputStream("/tmp/emoji_panel" + mode + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        }
        BubbleTextView bt = new BubbleTextView(a, -1, 0);
        bt.setText("Hello bubble");
        bt.setTextSize(30);
        bt.setTextColor(0xffcc0000);
        bt.setTextTypeface(Typeface.createFromAsset(a.getAssets(), "name on pic fonts/AVENIRLTSTD-LIGHT.OTF"));
        bt.setTextTypeface("name on pic fonts/nonexistent.ttf");
        bt.setTextTypeface((String) null);
        bt.setTextFont("/nonexistent");
        bt.setTextFont(null);
        bt.setImageBitmap(Bitmap.createBitmap(250, 90, Bitmap.Config.ARGB_8888));
        bt.layout(0, 0, 320, 320);
        bt.setInEdit(true);
        Bitmap b = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff88aacc);
        bt.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/emoji_bubble.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}
