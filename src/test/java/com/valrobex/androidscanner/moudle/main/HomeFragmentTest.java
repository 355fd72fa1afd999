/*
 * Checks where the home grids' items lead. A plain user is sent to VipActivity, while a VIP user
 * set up by vipMain reaches the camera, scanner and recognition screens. Navigation is read from
 * the shadow activity's queue of started intents. Replies from the camera or scanner are fed back
 * with receiveResult, which makes the activity start the next screen. Grid positions are adapter
 * indices, so reordering a list changes which tool each tap hits.
 */
package com.valrobex.androidscanner.moudle.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.fromwjm.livedata.UserVipLiveData;
import com.valrobex.androidscanner.moudle.MainActivity;
import com.valrobex.androidscanner.moudle.vip.VipActivity;
import com.valrobex.base.activity.Camera2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import me.goldze.mvvmhabit.utils.SPUtils;
import me.goldze.mvvmhabit.zxinglibrary.android.CaptureActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Waits until the grid has bound at least position + 1 children, because the list fills later
     * than setup. It then clicks that child and drains the looper so the click's posted work runs.
     */
    private static void tap(MainActivity main, int grid, int position) {
        RecyclerView list = main.findViewById(grid);
        waitFor(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Wraps the shared polling helper so callers need not declare InterruptedException; an
     * interrupt becomes an unchecked failure.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        try {
            com.valrobex.androidscanner.testing.TextPictures.waitFor(condition);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void withoutFreeUsesTheToolsAskForVip() {
        // Nothing marks this user as VIP, so tapping the first top tool opens VipActivity instead
        // of the tool.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.mTopContent, 0);
        assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Makes the environment look like a logged-in VIP: mounted storage, camera and all-files
     * permissions, and a stored login record whose VIP expiry lies far ahead. UserVipLiveData
     * reads that record before the activity is built, so the home screen sees VIP state from its
     * first frame.
     */
    private static MainActivity vipMain() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        SPUtils.getInstance("login").put("loginBean",
                "{\"ret\":200,\"msg\":\"OK\",\"data\":{\"id\":\"m1\",\"type\":1,\"vipexpiretime\":\"2099-01-01 00:00:00\"}}");
        UserVipLiveData.INSTANCE.setVipInfo();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the item, answers the recognition camera with a photo, and answers the screen it opens. */
    private static Intent photoThrough(MainActivity main, int grid, int position) {
        tap(main, grid, position);
        // The tap must start the camera screen for a result. The reply hands back the output path
        // that the request itself named, as the real camera would.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(com.baidu.ocr.ui.camera.CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("outputFilePath", camera.intent.getStringExtra("outputFilePath")));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aVipUserReachesTheRecognitionScreensThroughTheCamera() {
        MainActivity main = vipMain();
        // Top item 1 opens ScanResultActivity with its title extra; each step below goes through
        // the same camera round-trip.
        Intent words = photoThrough(main, R.id.mTopContent, 1);
        assertEquals(com.valrobex.androidscanner.moudle.scan.ScanResultActivity.class.getName(), words.getComponent().getClassName());
        assertEquals("拍照识字", words.getStringExtra("title"));
        // The tap made the app's folders, where the exports go.
        org.junit.Assert.assertTrue(new java.io.File(com.valrobex.androidscanner.common.app.CacheManager.SD_SAVE_DIR).isDirectory());

        // Middle items 4 and 5 lead to the ticket screen and the business licence screen.
        Intent ticket = photoThrough(main, R.id.mMiddleContent, 4);
        assertEquals(com.valrobex.androidscanner.moudle.ocr.TicketOcrActivity.class.getName(), ticket.getComponent().getClassName());
        Intent licence = photoThrough(main, R.id.mMiddleContent, 5);
        assertEquals(com.valrobex.androidscanner.moudle.ocr.CompanyTicketOcrActivity.class.getName(), licence.getComponent().getClassName());
    }

    @Test
    public void aVipUserOpensTheToolsAndReadsAQrCode() {
        MainActivity main = vipMain();

        // Bottom item 0 opens Camera2Activity directly, labelled through the UseCamera extra.
        tap(main, R.id.mBottomContent, 0);
        Intent batch = shadowOf(main).getNextStartedActivity();
        assertEquals(Camera2Activity.class.getName(), batch.getComponent().getClassName());
        assertEquals("批量文件扫描", batch.getStringExtra("UseCamera"));

        // Top item 7 starts the QR scanner for a result. The decoded codedContent is passed on
        // unchanged as the content extra of CodeResultActivity.
        tap(main, R.id.mTopContent, 7);
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", "https://example.org/a"));
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(CodeResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("https://example.org/a", result.getStringExtra("content"));
    }
}
