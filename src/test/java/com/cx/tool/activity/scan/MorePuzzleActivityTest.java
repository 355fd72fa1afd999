/*
 * Robolectric test that five one-colour pages, laid out four to a page, make a two-page collage
 * that is saved with a record and put back as the shared page list. The first saved page is
 * decoded, and the centre of each quarter must match the first four colours in reading order.
 */
package com.cx.tool.activity.scan;

import static com.valrobex.androidscanner.testing.TextPictures.colourPages;
import static com.valrobex.androidscanner.testing.TextPictures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.cx.tool.R;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.dao.FileDaoManage;
import com.valrobex.base.db.DiscernFileBean;
import com.valrobex.base.util.CustomFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MorePuzzleActivityTest {

    @Test
    public void fourPagesGoOnOneCollagePage() throws Exception {
        // Five colours, so a four-cell layout fills one collage page and starts a second.
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA};
        colourPages(colours);

        MorePuzzleActivity screen = Robolectric.buildActivity(MorePuzzleActivity.class).setup().get();
        RecyclerView layouts = screen.findViewById(R.id.puzzle_rv_btn);
        RecyclerView collage = screen.findViewById(R.id.pz_img_rv);
        waitFor(() -> collage.getAdapter() != null && collage.getChildCount() > 0);
        // Layout button 3 is the four-cell layout.
        layouts.getChildAt(3).performClick();
        // Five pages at four per collage page gives two collage pages.
        waitFor(() -> collage.getAdapter().getItemCount() == 2);
        // A short idle lets pending main-thread work run before saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screen.findViewById(R.id.puzzle_end).performClick();
        waitFor(screen::isFinishing);
        assertEquals(6, shadowOf(screen).getResultCode());

        List<DiscernFileBean> records = new FileDaoManage().queryAll();
        List<String> saved = CustomFileUtil.INSTANCE.toLocalPathList(records.get(records.size() - 1).getFilePath());
        assertTrue(saved.get(0).contains("文件合并"));
        assertEquals(saved, NewBaseApplication.getMoreImagePathList());
        Bitmap first = BitmapFactory.decodeFile(saved.get(0));
        int w = first.getWidth(), h = first.getHeight();
        // Quarter centres in reading order: for an 800 by 1200 page they are (200, 300), (600,
        // 300), (200, 900) and (600, 900).
        int[][] cells = {{w / 4, h / 4}, {w * 3 / 4, h / 4}, {w / 4, h * 3 / 4}, {w * 3 / 4, h * 3 / 4}};
        for (int i = 0; i < 4; i++) {
            int pixel = first.getPixel(cells[i][0], cells[i][1]);
            // Each channel may be off by up to 40.
            assertEquals(Color.red(colours[i]), Color.red(pixel), 40);
            assertEquals(Color.green(colours[i]), Color.green(pixel), 40);
            assertEquals(Color.blue(colours[i]), Color.blue(pixel), 40);
        }
    }
}
