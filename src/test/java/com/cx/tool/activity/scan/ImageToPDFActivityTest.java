/*
 * Robolectric test of turning scanned pages into a password-protected PDF with a signature and a
 * watermark. Setup resets storage, renders two text pages into the image folder, puts them in the
 * shared multi-page list and stores a VIP login. The test then drives the signature, watermark and
 * password dialogs in that order and shares the result. Finally it opens the PDF with the PDF
 * library to check the lock, the page count and the pixels of the first page's image.
 */
package com.cx.tool.activity.scan;

import static com.valrobex.androidscanner.testing.TextPictures.render;
import static com.valrobex.androidscanner.testing.TextPictures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cx.tool.R;
import com.valrobex.androidscanner.testing.FreshStorage;
import com.itextpdf.kernel.exceptions.BadPasswordException;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfName;
import com.itextpdf.kernel.pdf.PdfReader;
import com.itextpdf.kernel.pdf.PdfResources;
import com.itextpdf.kernel.pdf.ReaderProperties;
import com.valrobex.androidscanner.fromwjm.livedata.UserVipLiveData;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.viewmodel.CameraViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import me.goldze.mvvmhabit.utils.SPUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToPDFActivityTest {

    /**
     * Runs before any screen exists, because the screen reads the shared page list, the camera
     * state and the VIP status when it starts.
     */
    @Before
    public void twoPagesAndAVipUser() throws Exception {
        FreshStorage.reset();
        File one = render(new File(DocumentManage.imageSavePath, "one.png"), "第一页 PAGE ONE", "合同条款");
        File two = render(new File(DocumentManage.imageSavePath, "two.png"), "第二页 PAGE TWO");
        CameraViewModel.INSTANCE.changeValue(CameraTakeState.DuoZhangTake);
        NewBaseApplication.setMoreImagePathList(Arrays.asList(one.getPath(), two.getPath()));
        SPUtils.getInstance("login").put("loginBean",
                "{\"ret\":200,\"msg\":\"OK\",\"data\":{\"id\":\"m1\",\"type\":1,\"vipexpiretime\":\"2099-01-01 00:00:00\"}}");
        UserVipLiveData.INSTANCE.setVipInfo();
    }

    @Test
    public void pagesBecomeALockedPdfWithSignatureAndWatermark() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageToPDFActivity.class).putExtra("FileNameKey", "合同");
        ImageToPDFActivity screen = Robolectric.buildActivity(ImageToPDFActivity.class, intent).setup().get();
        RecyclerView pagesView = screen.findViewById(R.id.pdf_yl_rv);
        // One row per page.
        waitFor(() -> pagesView.getChildCount() == 2);

        // The signature flow is an image pick and then a crop, each started for a result and
        // answered here in turn.
        screen.findViewById(R.id.item_tv1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_item2).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        File sign = render(new File(RuntimeEnvironment.getApplication().getCacheDir(), "sign.png"), "张三");
        // Answering the pick with the rendered file makes the screen start crop next.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sign)));
        Intent cut = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("文件签名", cut.getStringExtra("UseCamera"));
        // Crop is answered with code 666, after which the signature image shows on the first
        // page's row.
        shadowOf(screen).receiveResult(cut, 666, null);
        ImageView signView = pagesView.getChildAt(0).findViewById(R.id.touch_view);
        waitFor(() -> signView.getDrawable() != null);
        assertNotNull(signView.getDrawable());

        screen.findViewById(R.id.item_tv2).performClick();
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.water_mark_et).setText("仅供审阅");
        ShadowDialog.getLatestDialog().findViewById(R.id.water_mark_ok).performClick();

        screen.findViewById(R.id.item_tv3).performClick();
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.pdf_password_et).setText("abc123");
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.qr_pdf_password_et).setText("abc123");
        // Both password fields hold the same text before confirming.
        ShadowDialog.getLatestDialog().findViewById(R.id.fw_pw_tv).performClick();

        // Draining the started list here means the next started activity read is the share.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // The pick and the crop asked before.
        }
        screen.findViewById(R.id.item_tv4).performClick();
        // The encrypted file takes its name from the file name extra plus a suffix.
        File pdf = new File(DocumentManage.fileSavePath, "合同_加密.pdf");
        // Writing runs in the background, so the share intent is waited for before the file is
        // checked.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(pdf.exists());

        try {
            // Opening with a wrong password must throw; reaching fail means the file was not
            // locked.
            new PdfDocument(new PdfReader(pdf.getPath(), new ReaderProperties().setPassword("wrong".getBytes()))).close();
            fail("a wrong password opened the PDF");
        } catch (BadPasswordException expected) {
        }
        try (PdfDocument document = new PdfDocument(new PdfReader(pdf.getPath(),
                new ReaderProperties().setPassword("abc123".getBytes(StandardCharsets.UTF_8))))) {
            assertEquals(2, document.getNumberOfPages());
            PdfResources resources = document.getPage(1).getResources();
            // Takes the first image on page 1, which is checked for the page picture with its
            // overlays.
            PdfName image = resources.getResourceNames(PdfName.XObject).iterator().next();
            byte[] bytes = resources.getImage(image).getImageBytes();
            Bitmap page = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            int grey = 0, black = 0;
            // Only every second column and row is sampled, a quarter of the pixels, so both counts
            // are about a quarter of the real totals.
            for (int x = 0; x < page.getWidth(); x += 2) {
                for (int y = 0; y < page.getHeight(); y += 2) {
                    int p = page.getPixel(x, y);
                    // Grey means a red channel within 10 of 200; black means red under 60, counted
                    // only in the right half of the page.
                    if (Math.abs(Color.red(p) - 200) < 10) grey++;
                    if (x > page.getWidth() / 2 && Color.red(p) < 60) black++;
                }
            }
            // The watermark's grey letters (the text alone gives some 750 such pixels), and the
            // signature's strokes in the right half.
            assertTrue(grey > 1500);
            assertTrue(black > 50);
        }
    }
}
