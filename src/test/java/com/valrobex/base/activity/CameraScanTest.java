/*
 * Drives the camera, crop, gallery-picker and recognition screens and the crop view with
 * Robolectric, using native graphics. The screens share state through CameraViewModel's take
 * state, NewBaseApplication's static image paths and the preference stores. Each test sets the
 * state it needs before building a screen and then follows the intents each screen starts,
 * building the next screen from them.
 */
package com.valrobex.base.activity;

import static com.valrobex.androidscanner.testing.TextPictures.render;
import static com.valrobex.androidscanner.testing.TextPictures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.androidscanner.fromwjm.livedata.UserVipLiveData;
import com.valrobex.androidscanner.discern.activity.CardDiscernActivity;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.R;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.view.camera.CropView;
import com.valrobex.base.util.SPUtil;
import com.valrobex.base.viewmodel.CameraViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import me.goldze.mvvmhabit.utils.SPUtils;

/**
 * Native graphics give bitmaps real pixels, which the rotation, crop-size and auto-crop assertions
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScanTest {

    /**
     * The "UseCamera" extra picks the function by its label, such as 文件扫描 or 批量文件扫描.
     */
    private static Intent camera(String useType) {
        return new Intent(RuntimeEnvironment.getApplication(), Camera2Activity.class).putExtra("UseCamera", useType);
    }

    @Test
    public void theFirstUseDemoGoesThroughCrop() throws Exception {
        CameraViewModel.INSTANCE.changeValue(CameraTakeState.DanZhangTake);
        Camera2Activity activity = Robolectric.buildActivity(Camera2Activity.class, camera("文件扫描")).setup().get();
        // With no first-use flag set, a dialog is shown on launch; its test_function button
        // chooses the demo before the shot is taken.
        ShadowDialog.getLatestDialog().findViewById(R.id.test_function).performClick();
        activity.findViewById(R.id.take_photo_btn).performClick();
        // The shot is saved in the background, so the test waits for the camera screen to finish
        // before reading the crop intent.
        waitFor(activity::isFinishing);
        Intent cut = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageCutActivity.class.getName(), cut.getComponent().getClassName());
        assertTrue(cut.getBooleanExtra("firstTestFunctionKey", false));
        // The demo page is saved in the picture folder under the function's label plus ".jpg".
        File page = new File(DocumentManage.imageSavePath, "文件扫描.jpg");
        assertEquals(page.getPath(), NewBaseApplication.ImagePath);

        ImageCutActivity crop = Robolectric.buildActivity(ImageCutActivity.class, cut).setup().get();
        assertEquals("1/1", ((TextView) crop.findViewById(R.id.page_show_text)).getText().toString());
        // Rotates once and confirms. The assertion below expects the page saved back to the same
        // path to be wider than tall.
        crop.findViewById(R.id.cut_rotate).performClick();
        crop.findViewById(R.id.cut_confirm).performClick();
        waitFor(crop::isFinishing);
        Bitmap saved = BitmapFactory.decodeFile(page.getPath());
        assertTrue(saved.getWidth() > saved.getHeight());
    }

    @Test
    public void textRecognitionTakesTheCroppedPageToTheResultScreen() throws Exception {
        // The file holds PNG data despite its name; the text is what recognition is checked
        // against.
        File page = render(new File(DocumentManage.imageSavePath, "word.jpg"), "扫描文字 ABC 2026");
        NewBaseApplication.setImagePath(page.getPath());
        CameraViewModel.INSTANCE.changeValue(CameraTakeState.DanZhangTake);
        // The crop screen is started directly and reads the image path set just above.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCutActivity.class).putExtra("UseCamera", "文字识别");
        ImageCutActivity crop = Robolectric.buildActivity(ImageCutActivity.class, intent).setup().get();
        crop.findViewById(R.id.cut_confirm).performClick();
        waitFor(crop::isFinishing);
        Intent result = shadowOf(crop).getNextStartedActivity();
        assertEquals(CardDiscernActivity.class.getName(), result.getComponent().getClassName());
        CardDiscernActivity screen = Robolectric.buildActivity(CardDiscernActivity.class, result).setup().get();
        assertEquals("文字识别", ((TextView) screen.findViewById(com.valrobex.androidscanner.R.id.card_title)).getText().toString());
        TextView text = screen.findViewById(com.valrobex.androidscanner.R.id.card_text_et);
        // Recognition runs in the background. Only the Latin part of the text is checked.
        waitFor(() -> text.getText().length() > 0);
        assertTrue(text.getText().toString().contains("ABC 2026"));
    }

    @Test
    public void theGalleryPickerHandsBackEveryPickedPicture() {
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), MapDepotActivity.class).putExtra("backChoiceKey", "backChoiceImageList");
        MapDepotActivity picker = Robolectric.buildActivity(MapDepotActivity.class, ask).setup().get();
        // The picker asks the system gallery at once, with multiple selection allowed.
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertTrue(gallery.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // The reply is two file uris in one ClipData, so the picker must hand back both paths in
        // order with RESULT_CHOICE and finish.
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(new File("/p/one.jpg")));
        picked.addItem(new ClipData.Item(Uri.fromFile(new File("/p/two.jpg"))));
        Intent answer = new Intent();
        answer.setClipData(picked);
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, answer);
        assertTrue(picker.isFinishing());
        assertEquals(MapDepotActivity.RESULT_CHOICE, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList("/p/one.jpg", "/p/two.jpg"), shadowOf(picker).getResultIntent().getStringArrayListExtra("backChoiceKey"));
    }

    @Test
    public void rotatingKeepsTheCameraScreenWorking() {
        // Points the storage paths at this test's folders before the camera screen uses them.
        com.valrobex.androidscanner.testing.FreshStorage.reset();
        SPUtils.getInstance("login").clear();
        UserVipLiveData.INSTANCE.setVipInfo();
        // The first test leaves this flag unset and gets a first-use dialog on launch; here it is
        // set before launch.
        SPUtil.getInstance().putBoolean("文件扫描", true);
        CameraViewModel.INSTANCE.changeValue(CameraTakeState.DanZhangTake);
        // recreate destroys the activity and builds a new one, as a configuration change would;
        // the tap then goes to the new instance.
        Camera2Activity activity = Robolectric.buildActivity(Camera2Activity.class, camera("文件扫描")).setup().recreate().get();
        activity.findViewById(R.id.right_image_choice).performClick();
        // The buy-VIP prompt answers the tap.
        assertFalse(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void theGalleryPickIsForVipUsers() throws Exception {
        SPUtil.getInstance().putBoolean("文件扫描", true);
        CameraViewModel.INSTANCE.changeValue(CameraTakeState.DanZhangTake);
        Camera2Activity activity = Robolectric.buildActivity(Camera2Activity.class, camera("文件扫描")).setup().get();
        activity.findViewById(R.id.right_image_choice).performClick();
        // A user without VIP gets a prompt dialog instead of the gallery.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // A login bean with a future expiry makes this user VIP once the info is reloaded.
        SPUtils.getInstance("login").put("loginBean",
                "{\"ret\":200,\"msg\":\"OK\",\"data\":{\"id\":\"m1\",\"type\":1,\"vipexpiretime\":\"2099-01-01 00:00:00\"}}");
        UserVipLiveData.INSTANCE.setVipInfo();
        activity.findViewById(R.id.right_image_choice).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Requests started earlier are skipped until the gallery pick appears.
        while (!Intent.ACTION_PICK.equals(pick.intent.getAction())) {
            pick = shadowOf(activity).getNextStartedActivityForResult();
        }
        File photo = render(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"), "扫描文字");
        // Answering with a file uri must set the image path to that file and open the crop screen.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(photo.getPath(), NewBaseApplication.ImagePath);
        assertEquals(ImageCutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoCropFramesThePageOnItsBackground() {
        // A 200 by 300 dark grey photo with a white page from (40,60) to (160,260), which is 120
        // by 200.
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.DKGRAY);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        new Canvas(photo).drawRect(40, 60, 160, 260, white);
        CropView view = new CropView(RuntimeEnvironment.getApplication());
        view.setBitmap(photo);
        // Before auto-crop, the crop spans the whole photo width of 200.
        assertEquals(200, view.crop().getWidth());
        view.autoCrop();
        Bitmap page = view.crop();
        // A tolerance of 2 pixels allows for where the detected edges land.
        assertEquals(120, page.getWidth(), 2);
        assertEquals(200, page.getHeight(), 2);
    }

    @Test
    public void multiPageShotsCollectPickedPictures() {
        // The batch label switches the camera to multi-shot, as the next assertion checks.
        Camera2Activity activity = Robolectric.buildActivity(Camera2Activity.class, camera("批量文件扫描")).setup().get();
        assertEquals(CameraTakeState.DuoZhangTake, CameraViewModel.INSTANCE.getCameraViewModel().getValue());
        activity.findViewById(R.id.right_image_choice_more).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MapDepotActivity.class.getName(), pick.getComponent().getClassName());
        // The picker's reply with two paths must set the counter to 2 and store the list in order.
        shadowOf(activity).receiveResult(pick, MapDepotActivity.RESULT_CHOICE,
                new Intent().putStringArrayListExtra("backChoiceKey", new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg"))));
        assertEquals("2", ((TextView) activity.findViewById(R.id.image_num_text)).getText().toString());
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg"), NewBaseApplication.getMoreImagePathList());

        // Each tap on this button toggles the flash icon: the first shows camera_light and the
        // second close_light.
        ImageView flash = activity.findViewById(R.id.splash);
        flash.performClick();
        assertEquals(R.mipmap.camera_light, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(R.mipmap.close_light, shadowOf(flash.getDrawable()).getCreatedFromResId());
    }
}
