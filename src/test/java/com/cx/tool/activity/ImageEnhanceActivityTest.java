/*
 * Tests the photo repair screen with small synthetic pictures. repair() saves a picture as PNG,
 * makes it the application's image path, picks a mode, starts the work and waits for the screen to
 * finish. It checks that the screen opened the result screen in its RESULT state, and returns the
 * output kept in NewBaseApplication.mLruCache. The first test checks a scratch repair, then the
 * result screen's share and save buttons and the saved record. The second checks how two other
 * modes change the picture.
 */
package com.cx.tool.activity;

import static com.valrobex.androidscanner.testing.TextPictures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.cx.tool.R;
import com.valrobex.androidscanner.testing.FreshStorage;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.dao.FileDaoManage;
import com.valrobex.base.db.DiscernFileBean;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.util.CustomFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEnhanceActivityTest {

    /** A grey photo crossed by a one-pixel white scratch. */
    private static Bitmap scratched() {
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(110, 110, 110));
        // A single white row at y 30 is the scratch the repair should remove.
        for (int x = 0; x < 80; x++) photo.setPixel(x, 30, Color.WHITE);
        return photo;
    }

    private static Bitmap repair(Bitmap photo, int mode) throws Exception {
        // Every call writes to the same old.png, and every result replaces the same cache entry,
        // so each repair() result must be used before the next call.
        new File(DocumentManage.imageSavePath).mkdirs();
        String path = DocumentManage.imageSavePath + "/old.png";
        // PNG keeps the exact grey values that the asserts compare against.
        CustomFileUtil.INSTANCE.saveFilePng(photo, path);
        NewBaseApplication.setImagePath(path);
        ImageEnhanceActivity screen = Robolectric.buildActivity(ImageEnhanceActivity.class).setup().get();
        screen.findViewById(mode).performClick();
        screen.findViewById(R.id.enhance_start).performClick();
        waitFor(screen::isFinishing);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(EnhanceResultActivity.RESULT, result.getStringExtra(EnhanceResultActivity.EnhanceResultKey));
        return NewBaseApplication.mLruCache.get("XIU_FU_TU");
    }

    @Test
    public void aScratchIsRepairedSavedWithARecordAndShared() throws Exception {
        FreshStorage.reset();
        Bitmap repaired = repair(scratched(), R.id.hh_mode);
        // The scratched row must come back to the surrounding grey of 110, within 2.
        assertEquals(110, Color.red(repaired.getPixel(40, 30)), 2);

        EnhanceResultActivity result = Robolectric.buildActivity(EnhanceResultActivity.class,
                new Intent().putExtra(EnhanceResultActivity.EnhanceResultKey, EnhanceResultActivity.RESULT)).setup().get();
        result.findViewById(R.id.title_right).performClick();
        waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
        // title_right must open a share chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(result).getNextStartedActivity().getAction());
        result.findViewById(R.id.save_btn).performClick();
        waitFor(result::isFinishing);
        List<DiscernFileBean> records = new FileDaoManage().queryAll();
        DiscernFileBean record = records.get(records.size() - 1);
        assertEquals("老照片修复", record.getUseType());
        // The saved record's file path must list two local files.
        assertEquals(2, CustomFileUtil.INSTANCE.toLocalPathList(record.getFilePath()).size());
    }

    @Test
    public void colouringAndClearingChangeThePhotoAsTheirModesSay() throws Exception {
        Bitmap coloured = repair(scratched(), R.id.hb_mode);
        int pixel = coloured.getPixel(10, 10);
        // On a neutral grey, the hb_mode result must be warmer: red must exceed blue by more than
        // 20.
        assertTrue(Color.red(pixel) > Color.blue(pixel) + 20);

        // The left half is grey 100 and the right half 140, so the only detail is a faint step in
        // the middle.
        Bitmap low = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        low.eraseColor(Color.rgb(100, 100, 100));
        for (int x = 40; x < 80; x++) {
            for (int y = 0; y < 60; y++) low.setPixel(x, y, Color.rgb(140, 140, 140));
        }
        Bitmap clear = repair(low, R.id.gq_mode);
        // The faint step between 100 and 140 is stretched to the full range.
        assertTrue(Color.red(clear.getPixel(10, 10)) < 20);
        assertTrue(Color.red(clear.getPixel(70, 10)) > 235);
    }
}
