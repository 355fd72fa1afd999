/*
 * Exercises the tools tab and its CameraActivity under Robolectric with native graphics, so
 * bitmaps are really drawn, saved and decoded. The first test checks that the tab lists the
 * engineering or life tools from ListData and that the buttons open the ruler screens. It also
 * checks that a tool row hands its bean to CameraActivity as JSON. The second test gives
 * CameraActivity a drawn picture and then an empty file, and checks the count and the failure
 * toast. Storage is reset through FreshStorage before each test.
 */
package com.valrobex.androidscanner.moudle.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_base.utils.GsonUtils;
import com.ixravo.module_ruler.ui.activity.RulerActivity;
import com.ixravo.module_ruler.ui.activity.RulerByARCode;
import com.valrobex.androidscanner.ListData;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.moudle.MainActivity;
import com.valrobex.androidscanner.moudle.tools.CameraActivity;
import com.valrobex.androidscanner.testing.FreshStorage;
import com.valrobex.base.NewBaseApplication;

import loopback.LoopbackServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsFragmentTest {

    @Before
    public void freshFileProvider() {
        FreshStorage.reset();
    }

    @Test
    public void theTabsListTheirToolsAndTheButtonsOpenTheRulers() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_tools).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab first shows the engineering tools; tapping life swaps the adapter's items, so
        // the same RecyclerView is checked for both counts.
        RecyclerView tools = main.findViewById(R.id.recycler);
        assertEquals(ListData.INSTANCE.getEnginTools().size(), tools.getAdapter().getItemCount());
        main.findViewById(R.id.life).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ListData.INSTANCE.getLifeTools().size(), tools.getAdapter().getItemCount());

        main.findViewById(R.id.ruler).performClick();
        assertEquals(RulerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ar_area).performClick();
        Intent area = shadowOf(main).getNextStartedActivity();
        assertEquals(RulerByARCode.class.getName(), area.getComponent().getClassName());
        // The area button must pass measure_type_key 2. Because getIntExtra falls back to 0, a
        // missing extra also fails this check.
        assertEquals(2, area.getIntExtra("measure_type_key", 0));

        // The life tab is still selected, so child 1 is the second life tool; its bean must
        // survive the Gson round-trip equal to ListData's copy.
        tools.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(ListData.INSTANCE.getLifeTools().get(1), GsonUtils.parseObject(camera.getStringExtra("bean_info_key"), com.valrobex.androidscanner.moudle.main.bean.ToolBean.class));
    }

    /**
     * Draws objects dark circles of radius 25 on a light 300 by 200 background and saves them as a
     * PNG in the cache dir. Centres step 70 px right and alternate between y 60 and y 130. For 4
     * objects they sit at x 40, 110, 180 and 250, all inside the width. A fifth would be centred
     * at x 320, off the bitmap.
     */
    private static String picture(int objects) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(230, 230, 225));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(80, 60, 40));
        for (int i = 0; i < objects; i++) {
            canvas.drawCircle(40 + i * 70, 60 + (i % 2) * 70, 25, paint);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "objects" + objects + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void aToolCountsTheObjectsInThePicture() throws Exception {
        LoopbackServers.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("bean_info_key", GsonUtils.toJson(ListData.INSTANCE.getEnginTools().get(0)));
        CameraActivity screen = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        TextView count = screen.findViewById(R.id.tools_result_count);
        // The camera fragment's hand-off of a taken picture.
        NewBaseApplication.setImagePath(picture(4));
        // The count appears later than this call, so the test polls until the count view is shown;
        // the four drawn circles must read as 4.
        screen.takePictureListener();
        com.valrobex.androidscanner.testing.TextPictures.waitFor(() -> count.isShown());
        assertEquals("共 4 个", count.getText().toString());

        // After retake, a zero-byte file is passed straight to showResult. It cannot be decoded as
        // a picture, and the screen must report failure with a toast rather than show a count.
        screen.findViewById(R.id.tools_retake).performClick();
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
        new FileOutputStream(broken).close();
        screen.showResult(broken.getPath());
        com.valrobex.androidscanner.testing.TextPictures.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("识别失败，请重拍", ShadowToast.getTextOfLatestToast());
    }
}
