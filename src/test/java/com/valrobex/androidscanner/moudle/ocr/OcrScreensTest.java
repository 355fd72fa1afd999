/*
 * Runs each OCR result screen on pictures rendered from text lines and checks which view each
 * recognised value lands in. The screens take the picture path from the filePath extra and reveal
 * their detail layout only once recognition is done. Every test therefore polls with waitFor
 * before reading views. The ID card test instead goes through a camera request and its result. The
 * export test also checks the saved PDF and its database row.
 */
package com.valrobex.androidscanner.moudle.ocr;

import static com.valrobex.androidscanner.testing.TextPictures.render;
import static com.valrobex.androidscanner.testing.TextPictures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.common.app.CacheManager;
import com.valrobex.androidscanner.common.entity.FileBean;
import com.valrobex.androidscanner.logic.db.DaoUtilsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrScreensTest {

    /**
     * Renders the lines into a named file in the app cache dir and returns that file; with no
     * lines it yields a picture without text.
     */
    private static File picture(String name, String... lines) throws Exception {
        return render(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), lines);
    }

    /**
     * Builds and fully starts the screen, with the picture's path under filePath, the extra each
     * screen here reads.
     */
    private static <T extends Activity> T open(Class<T> cls, File picture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("filePath", picture.getPath());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the first item of the primary clip. If nothing was copied the chained calls throw,
     * which fails the test.
     */
    private static String clipboard(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * The shown text must contain both the number and the amount. The bottom actions must be
     * visible, and copy_tv must copy exactly the shown text.
     */
    @Test
    public void ticketShowsTheRecognisedLinesAndCopiesThem() throws Exception {
        TicketOcrActivity activity = open(TicketOcrActivity.class, picture("ticket.png", "", "发票号码 12345678", "金额合计 86.50元"));
        waitFor(() -> activity.findViewById(R.id.detail_ll).getVisibility() == View.VISIBLE);
        String content = text(activity, R.id.content_tv);
        assertTrue(content, content.contains("12345678") && content.contains("86.50"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mBottomContent).getVisibility());
        activity.findViewById(R.id.copy_tv).performClick();
        assertEquals(content, clipboard(activity));
    }

    /**
     * A picture without text ends in a toast instead of the detail layout: the scanned image stays
     * visible and the bottom actions stay hidden.
     */
    @Test
    public void aPictureWithoutTextIsReportedAsUnreadable() throws Exception {
        TicketOcrActivity activity = open(TicketOcrActivity.class, picture("blank.png"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("无法识别", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scan_iv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mBottomContent).getVisibility());
    }

    /**
     * The spaced card number must come back with its spaces removed and the bank name split from
     * the card kind, which is shown as Debit. The popup repeats the number after a label; its copy
     * button copies the bare number and closes the popup.
     */
    @Test
    public void bankCardNumberIsShownInThePopupAndCopied() throws Exception {
        BankScanActivity activity = open(BankScanActivity.class, picture("bank.png", "", "中国工商银行 借记卡", "6222 0200 1234 5678 901"));
        waitFor(() -> activity.findViewById(R.id.bank_detail_ll).getVisibility() == View.VISIBLE);
        assertEquals("6222020012345678901", text(activity, R.id.bank_number_tv));
        assertEquals("中国工商银行", text(activity, R.id.bank_name_tv));
        assertEquals("Debit", text(activity, R.id.type_tv));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("卡号    6222020012345678901", ((TextView) popup.getContentView().findViewById(R.id.mNumberText)).getText().toString());
        popup.getContentView().findViewById(R.id.mCopyNumber).performClick();
        assertEquals("6222020012345678901", clipboard(activity));
        assertTrue(!popup.isShowing());
    }

    @Test
    public void businessLicenceFieldsGoToTheirRows() throws Exception {
        CompanyTicketOcrActivity activity = open(CompanyTicketOcrActivity.class, picture("licence.png", "",
                "名称 示例科技有限公司", "统一社会信用代码 91110000123456789X", "法定代表人 王小明"));
        waitFor(() -> activity.findViewById(R.id.detail_ll).getVisibility() == View.VISIBLE);
        assertEquals("示例科技有限公司", text(activity, R.id.name1_tv));
        assertEquals("91110000123456789X", text(activity, R.id.name2_tv));
        assertEquals("王小明", text(activity, R.id.name7_tv));
        assertEquals("", text(activity, R.id.name3_tv));
    }

    @Test
    public void drivingLicenceSplitsTheValidityIntoItsTwoEnds() throws Exception {
        DriverGoActivity activity = open(DriverGoActivity.class, picture("driving.png", "",
                "证号 110101199003071234", "姓名 王小明", "准驾车型 C1", "有效期限 2015-01-01至2021-01-01"));
        waitFor(() -> activity.findViewById(R.id.detail_ll).getVisibility() == View.VISIBLE);
        assertEquals("110101199003071234", text(activity, R.id.name1_tv));
        assertEquals("2015-01-01", text(activity, R.id.name2_tv));
        assertEquals("C1", text(activity, R.id.name3_tv));
        assertEquals("王小明", text(activity, R.id.name6_tv));
        assertEquals("2021-01-01", text(activity, R.id.name10_tv));
    }

    @Test
    public void vehicleLicenceFieldsGoToTheirRows() throws Exception {
        DriverOcrActivity activity = open(DriverOcrActivity.class, picture("vehicle.png", "",
                "号牌号码 京A12345", "所有人 王小明", "品牌型号 大众牌", "车辆类型 小型轿车"));
        waitFor(() -> activity.findViewById(R.id.detail_ll).getVisibility() == View.VISIBLE);
        assertEquals("大众牌", text(activity, R.id.name1_tv));
        assertEquals("京A12345", text(activity, R.id.name5_tv));
        assertEquals("王小明", text(activity, R.id.name6_tv));
        assertEquals("小型轿车", text(activity, R.id.name10_tv));
    }

    @Test
    public void idCardSidesTakenWithTheCameraFillTheirFields() throws Exception {
        IDCardActivity activity = Robolectric.buildActivity(IDCardActivity.class).setup().get();
        activity.findViewById(R.id.front_idcard_iv).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        String output = camera.intent.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH);
        render(new File(output), "", "姓名 张三", "性别 男 民族 汉", "住址 北京市海淀区", "公民身份号码 110101199003071234");
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent()
                .putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT)
                .putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, output));
        waitFor(() -> activity.findViewById(R.id.front_detail_ll).getVisibility() == View.VISIBLE);
        assertEquals("张三", text(activity, R.id.real_name_tv));
        assertEquals("男", text(activity, R.id.gender_tv));
        assertEquals("110101199003071234", text(activity, R.id.idcard_num_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.mScanInclude).getVisibility());
        activity.findViewById(R.id.back_tv).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mScanInclude).getVisibility());

        activity.findViewById(R.id.back_idcard_iv).performClick();
        camera = shadowOf(activity).getNextStartedActivityForResult();
        String back = camera.intent.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH);
        render(new File(back), "", "签发机关 北京市公安局", "有效期限 2010.01.01-2030.01.01");
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent()
                .putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK)
                .putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, back));
        waitFor(() -> activity.findViewById(R.id.back_detail_ll).getVisibility() == View.VISIBLE);
        assertEquals("北京市公安局", text(activity, R.id.brank_name_tv));
        assertEquals("2010.01.01-2030.01.01", text(activity, R.id.expire_time_tv));
    }

    @Test
    public void exportedPdfIsSavedAndListed() throws Exception {
        // Mounting storage and calling CacheManager.init prepare the save folder the export writes
        // to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new CacheManager().init();
        TicketOcrActivity activity = open(TicketOcrActivity.class, picture("export.png", "", "发票号码 12345678"));
        waitFor(() -> activity.findViewById(R.id.detail_ll).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.export_tv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView exports = popup.getContentView().findViewById(R.id.mExportContainer);
        // The popup's list is measured and laid out by hand so that its children exist; child 2 is
        // the item expected to export a PDF.
        exports.measure(0, 0);
        exports.layout(0, 0, 1000, 300);
        exports.getChildAt(2).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已导出到内部存储/Twx-File/save中", ShadowToast.getTextOfLatestToast());
        List<FileBean> files = DaoUtilsStore.getInstance().getFileDaoUtils().queryAll();
        // The export's row is taken to be the last one queryAll returns.
        FileBean saved = files.get(files.size() - 1);
        assertTrue(saved.getFileName().endsWith(".pdf"));
        assertEquals(text(activity, R.id.content_tv), saved.getFileContent());
        // The first four bytes must be the PDF header, so a file with the right name but other
        // content still fails.
        assertEquals("%PDF", new String(Files.readAllBytes(new File(saved.getFilePath()).toPath()), 0, 4));
        assertTrue(saved.getFilePath().startsWith(CacheManager.SD_SAVE_DIR));
    }
}
