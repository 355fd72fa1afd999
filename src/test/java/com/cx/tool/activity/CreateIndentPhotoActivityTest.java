/*
 * Tests the ID-photo flow with drawn photos instead of camera shots. photo() paints a light grey
 * wall with evenly spaced dark figures and saves it as a JPEG in the cache directory, and create()
 * builds the intent that hands that file to CreateIndentPhotoActivity. The first test follows a
 * chosen size from the size list to the camera launch, then builds the photo screen directly,
 * picks a red background, saves, and checks the file and the gallery copy. The second test checks
 * that a photo with two figures is refused.
 */
package com.cx.tool.activity;

import static com.valrobex.androidscanner.testing.TextPictures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.LinearLayout;

import com.baidu.camera.ui.camera.MCameraActivity;
import com.cx.tool.R;
import com.cx.tool.view.IdentificationView;
import com.valrobex.androidscanner.testing.FreshStorage;
import com.valrobex.androidscanner.testing.Gallery;
import com.valrobex.base.util.CustomFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateIndentPhotoActivityTest {

    /** A grey wall with the given number of dark figures, head and body each. */
    private static File photo(int figures) {
        Bitmap photo = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(225, 225, 220));
        Canvas canvas = new Canvas(photo);
        Paint dark = new Paint();
        dark.setColor(Color.rgb(40, 30, 30));
        for (int i = 0; i < figures; i++) {
            // Spreads the figures evenly: one figure sits at x 200, and two sit at about 133 and
            // 267.
            float cx = 400f * (i + 1) / (figures + 1);
            canvas.drawCircle(cx, 180, 60, dark);
            // The body runs from just under the head to the bottom edge, so the bottom centre of a
            // one-figure photo is dark.
            canvas.drawRect(cx - 50, 230, cx + 50, 500, dark);
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "person" + figures + ".jpg");
        CustomFileUtil.INSTANCE.saveFile(photo, file.getPath());
        return file;
    }

    private static Intent create(File photo) {
        return new Intent(RuntimeEnvironment.getApplication(), CreateIndentPhotoActivity.class).putExtra("FilePathKey", photo.getPath());
    }

    @Test
    public void aPersonBecomesAnIdPhotoOfTheChosenSizeAndColour() throws Exception {
        FreshStorage.reset();
        IndentPhotoActivity sizes = Robolectric.buildActivity(IndentPhotoActivity.class).setup().get();
        ((LinearLayout) sizes.findViewById(R.id.indent_size_list)).getChildAt(1).performClick();
        Intent camera = shadowOf(sizes).getNextStartedActivity();
        assertEquals(MCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("证件照", camera.getStringExtra("UseCamera"));

        CreateIndentPhotoActivity screen = Robolectric.buildActivity(CreateIndentPhotoActivity.class, create(photo(1))).setup().get();
        IdentificationView photoView = screen.findViewById(R.id.identification_view);
        // The view's rect reaches 413 wide only after the photo has been processed, so the clicks
        // below wait for it.
        waitFor(() -> photoView.getRect().width() == 413);
        screen.findViewById(R.id.bg_red).performClick();
        // Gallery.install() comes before the save, so the gallery copy can be read through
        // Gallery.latest afterwards.
        Gallery.install();
        screen.findViewById(R.id.create_save).performClick();
        waitFor(() -> "证件照已保存".equals(ShadowToast.getTextOfLatestToast()));
        Bitmap saved = BitmapFactory.decodeFile(screen.getSavedPath());
        assertEquals(413, saved.getWidth());
        assertEquals(579, saved.getHeight());
        assertEquals(413, BitmapFactory.decodeStream(screen.getContentResolver().openInputStream(Gallery.latest)).getWidth());
        int corner = saved.getPixel(5, 5);
        // The corner sits in the background, which must now be red: high red and low green.
        assertTrue(Color.red(corner) > 180 && Color.green(corner) < 60);
        // A point near the bottom centre falls in the figure's body, which must stay dark after
        // the background change.
        int body = saved.getPixel(206, 560);
        assertTrue(Color.red(body) < 90);
    }

    @Test
    public void twoPeopleAreRefused() throws Exception {
        CreateIndentPhotoActivity screen = Robolectric.buildActivity(CreateIndentPhotoActivity.class, create(photo(2))).setup().get();
        // With two figures the screen shows this toast and finishes by itself, with no user step.
        waitFor(screen::isFinishing);
        assertEquals("没有检测到人物图像或头像数量大于1", ShadowToast.getTextOfLatestToast());
    }
}
