/*
 * Robolectric tests of the ID-card flow. They cover the camera screen's demo shot and its gallery
 * picks leading to crop, the card screen applying a filter, a text label and a watermark before
 * handing over to the auto-save screen, and card text recognition. Storage is reset before each
 * test, and screens read static application and camera view-model state and a VIP login from
 * preferences, so each test sets those first. Child results go back through activity shadows;
 * checks read started intents, records, gallery contents and pixels.
 */
package com.cx.tool.activity.scan;

import static com.valrobex.androidscanner.testing.TextPictures.render;
import static com.valrobex.androidscanner.testing.TextPictures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.camera.ui.camera.MCameraActivity;
import com.cx.tool.R;
import com.cx.tool.activity.ImageAddTextActivity;
import com.valrobex.androidscanner.testing.FreshStorage;
import com.valrobex.androidscanner.testing.Gallery;
import com.valrobex.androidscanner.discern.activity.CardDiscernActivity;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.activity.ImageCutActivity;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.dao.FileDaoManage;
import com.valrobex.base.db.DiscernFileBean;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.util.SPUtil;
import com.valrobex.base.viewmodel.CameraViewModel;
import com.valrobex.androidscanner.fromwjm.livedata.UserVipLiveData;

import me.goldze.mvvmhabit.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PapersScannerActivityTest {

    @Before
    public void freshFileProvider() {
        FreshStorage.reset();
    }

    @Test
    public void theDemoCardGoesThroughCropToTheCardResult() throws Exception {
        // Clicking next_tv on the dialog the camera opens with comes before the demo-shot button
        // is used.
        MCameraActivity camera = Robolectric.buildActivity(MCameraActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(com.valrobex.base.R.id.next_tv).performClick();
        camera.findViewById(com.baidu.camera.ui.R.id.test_take_photo).performClick();
        // The demo shot goes straight to crop, not through a result.
        Intent cut = shadowOf(camera).getNextStartedActivity();
        assertEquals("证件扫描", cut.getStringExtra("UseCamera"));
        assertEquals(CameraTakeState.IDCord.getType(), cut.getStringExtra("PapersTypeKey"));
        // Two images go into the shared list for the two-sided card type.
        assertEquals(2, NewBaseApplication.getMoreImagePathList().size());

        ImageCutActivity crop = Robolectric.buildActivity(ImageCutActivity.class, cut).setup().get();
        // Confirming crop runs in the background and ends with crop finishing and the card screen
        // being started.
        crop.findViewById(com.valrobex.base.R.id.cut_confirm).performClick();
        waitFor(crop::isFinishing);
        Intent result = shadowOf(crop).getNextStartedActivity();
        assertEquals(PapersScannerActivity.class.getName(), result.getComponent().getClassName());
        assertNull(result.getStringExtra("filePath"));
    }

    @Test
    public void aVipUserPicksBothSidesOfACardFromTheGallery() throws Exception {
        // The storage permission is granted before the album is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        SPUtils.getInstance("login").put("loginBean",
                "{\"ret\":200,\"msg\":\"OK\",\"data\":{\"id\":\"m1\",\"type\":1,\"vipexpiretime\":\"2099-01-01 00:00:00\"}}");
        UserVipLiveData.INSTANCE.setVipInfo();
        // A flag stored under the use-type key is set first; unlike in the demo test, no opening
        // dialog is clicked here.
        SPUtil.getInstance().putBoolean("证件扫描", true);
        MCameraActivity camera = Robolectric.buildActivity(MCameraActivity.class).setup().get();
        // The carousel opens at the two-sided ID card.
        camera.findViewById(com.baidu.camera.ui.R.id.start_mark_papers).performClick();
        File[] sides = {render(new File(DocumentManage.imageSavePath, "front.png"), "居民身份证"),
                render(new File(DocumentManage.imageSavePath, "back.png"), "有效期限")};
        for (File side : sides) {
            // Each album click starts a pick for a result, answered with one rendered side, so the
            // two answers fill the front and then the back.
            camera.findViewById(com.baidu.camera.ui.R.id.album_button).performClick();
            Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(side)));
        }
        // The pick intents have no component, so the loop skips them until it reaches the crop
        // intent.
        Intent cut = shadowOf(camera).getNextStartedActivity();
        while (cut.getComponent() == null) {
            cut = shadowOf(camera).getNextStartedActivity();
        }
        assertEquals(ImageCutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(CameraTakeState.IDCord.getType(), cut.getStringExtra("PapersTypeKey"));
        // Both sides are in the shared list, front first.
        assertEquals(java.util.Arrays.asList(sides[0].getPath(), sides[1].getPath()), NewBaseApplication.getMoreImagePathList());
    }

    @Test
    public void aCardTakesAFilterALabelAndAWatermarkAndIsSavedToTheGalleryWithARecord() throws Exception {
        File card = render(new File(DocumentManage.imageSavePath, "card.png"), "居民身份证", "姓名 张三");
        CameraViewModel.INSTANCE.changeValue(CameraTakeState.DanZhangTake);
        NewBaseApplication.setImagePath(card.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PapersScannerActivity.class)
                .putExtra("PapersTypeKey", CameraTakeState.IDCordDan.getType());
        PapersScannerActivity screen = Robolectric.buildActivity(PapersScannerActivity.class, intent).setup().get();
        RecyclerView filters = screen.findViewById(R.id.papers_style_rv);
        // Four filter buttons; the last one is clicked, and the progress dialog closing marks the
        // filter as applied.
        waitFor(() -> filters.getChildCount() == 4);
        filters.getChildAt(3).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        screen.findViewById(R.id.paper_bz_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_text).performClick();
        // The editor is started asynchronously after the dialog click, so its intent is waited
        // for.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent label = shadowOf(screen).getNextStartedActivityForResult().intent;
        ImageAddTextActivity labeller = Robolectric.buildActivity(ImageAddTextActivity.class, label).setup().visible().get();
        labeller.<EditText>findViewById(R.id.add_text_et).setText("复印件");
        labeller.findViewById(R.id.add_text_save).performClick();
        waitFor(labeller::isFinishing);
        // The editor's own result code is passed back, as it would be after a real return.
        shadowOf(screen).receiveResult(label, shadowOf(labeller).getResultCode(), null);
        // Clearing the earlier starts makes the next started activity the auto-save screen.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // The label screen asked before.
        }

        screen.findViewById(R.id.paper_watermark_btn).performClick();
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.water_mark_et).setText("仅限办理业务");
        ShadowDialog.getLatestDialog().findViewById(R.id.mark_color_yellow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.water_mark_ok).performClick();
        // The button's label changes once a watermark is on.
        assertEquals("移除水印", ((TextView) screen.findViewById(R.id.paper_watermark_btn)).getText().toString());

        screen.findViewById(R.id.papers_share_btn).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent save = shadowOf(screen).getNextStartedActivity();
        assertEquals(PapersAutoSaveActivity.class.getName(), save.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(save.getStringExtra("FilePathKey"));
        int red = 0, yellow = 0;
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                int p = saved.getPixel(x, y);
                // Red means high red and low green; yellow means very high red with blue at least
                // 15 below green. A white or grey page has blue equal to green, so it does not
                // count as yellow.
                if (Color.red(p) > 180 && Color.green(p) < 100) red++;
                if (Color.red(p) > 230 && Color.blue(p) < Color.green(p) - 15) yellow++;
            }
        }
        // The red label and the yellow watermark over the page.
        assertTrue(red > 50);
        assertTrue(yellow > 1000);

        PapersAutoSaveActivity autoSave = Robolectric.buildActivity(PapersAutoSaveActivity.class, save).setup().get();
        // The auto-save screen writes its record in the background; the record's use type joins
        // the use string with the card type's name.
        waitFor(() -> !new FileDaoManage().queryAll().isEmpty());
        List<DiscernFileBean> records = new FileDaoManage().queryAll();
        assertEquals("证件扫描_IDCordDan", records.get(records.size() - 1).getUseType());
        // Gallery.install is called before saving so that the written picture can be read back
        // through Gallery.latest.
        Gallery.install();
        autoSave.findViewById(R.id.save_tk_tv).performClick();
        // The saving dialog closes once the picture is written.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Comparing the gallery copy's width with the file handed over checks that the saved image
        // is that picture.
        assertEquals(saved.getWidth(), BitmapFactory.decodeStream(autoSave.getContentResolver().openInputStream(Gallery.latest)).getWidth());
        autoSave.findViewById(R.id.papers_share_tv).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(autoSave).getNextStartedActivity().getAction());

        // The photo is gone: saving says so and closes its dialog.
        new File(save.getStringExtra("FilePathKey")).delete();
        autoSave.findViewById(R.id.save_tk_tv).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("保存失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardRecognitionShowsTheCardText() throws Exception {
        File card = render(new File(DocumentManage.imageSavePath, "card.png"), "居民身份证", "姓名 张三");
        CameraViewModel.INSTANCE.changeValue(CameraTakeState.DuoZhangTake);
        NewBaseApplication.setMoreImagePathList(java.util.Collections.singletonList(card.getPath()));
        CardDiscernActivity screen = Robolectric.buildActivity(CardDiscernActivity.class).setup().get();
        EditText text = screen.findViewById(com.valrobex.androidscanner.R.id.card_text_et);
        waitFor(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString().contains("张三"));
    }
}
