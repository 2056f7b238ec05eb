package com.pelverio.nameart;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import com.pelverio.nameonpics.R;
import com.pelverio.nameart.utils.DataHolderClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;
import java.time.Duration;
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ZzShotTest {
    static void shot(Activity a, String n) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 10; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); }
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/dbg/" + n + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test public void t() throws Exception {
        Activity add = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_text)).setText("Sam");
        shot(add, "add");
        DataHolderClass.getInstance().setLayout_x(360); DataHolderClass.getInstance().setLayout_y(300);
        ((AdapterView<?>) add.findViewById(R.id.gv_fonts)).performItemClick(null, 0, 0);
        EditorActivity a = Robolectric.buildActivity(EditorActivity.class).setup().get();
        a.findViewById(R.id.ll_stickers).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((AdapterView<?>) a.findViewById(R.id.gv_stickers)).performItemClick(null, 0, 0);
        shot(a, "stickers");
        a.findViewById(R.id.ll_backgrounds).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.tl_backgrounds)).getTabAt(1).select();
        shot(a, "bg");
        a.findViewById(R.id.ic_bgClose).performClick();
        a.findViewById(R.id.ll_paint).performClick();
        a.findViewById(R.id.ic_brush).performClick();
        shot(a, "paint");
        a.findViewById(R.id.ll_magic_paint).performClick();
        shot(a, "magic");
        com.bitmapUtils.Utils.imageHolder = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        com.bitmapUtils.Utils.imageHolder.eraseColor(0xff3366cc);
        Activity c = Robolectric.buildActivity(com.ratiocrop.MainCroper.class).setup().get();
        c.findViewById(R.id.tv_square).performClick();
        shot(c, "crop");
    }
}
