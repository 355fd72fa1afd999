/*
 * Tests two PDF tools. The lock tool must send the user through MapDepotActivity to
 * ImageToPDFActivity, with the picked picture as the first path and a password field shown. The
 * long-image tool must turn a PDF of two pictures into one picture stacked top to bottom. Both
 * tests drive the activities by hand: Robolectric records started activities, and receiveResult
 * feeds back what a picker would return.
 */
package com.cx.tool.activity;

import static com.valrobex.androidscanner.testing.TextPictures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.cx.tool.R;
import com.cx.tool.activity.scan.ImageToPDFActivity;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.activity.MapDepotActivity;
import com.valrobex.base.bean.PreViewBean;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.manage.PDFCreateManage;
import com.valrobex.base.util.CustomFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFToolActivityTest {

    @Test
    public void aToolPicksPicturesAndOpensAtThatTool() throws Exception {
        PDFToolActivity tools = Robolectric.buildActivity(PDFToolActivity.class).setup().get();
        tools.findViewById(R.id.pdf_tool_lock).performClick();
        Intent pick = shadowOf(tools).getNextStartedActivity();
        assertEquals(MapDepotActivity.class.getName(), pick.getComponent().getClassName());

        MapDepotActivity picker = Robolectric.buildActivity(MapDepotActivity.class, pick).setup().get();
        File page = new File(DocumentManage.imageSavePath, "page.jpg");
        page.getParentFile().mkdirs();
        // Only the file's path matters here, so a blank picture is enough.
        CustomFileUtil.INSTANCE.saveFile(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888), page.getPath());
        // Answers the picker's own request for a result with the page's file URI, as the system
        // picker would.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(page)));
        Intent toPdf = shadowOf(picker).getNextStartedActivity();
        assertEquals(ImageToPDFActivity.class.getName(), toPdf.getComponent().getClassName());
        // The picked path must be stored first in the shared image path list that
        // ImageToPDFActivity reads.
        assertEquals(page.getPath(), NewBaseApplication.getMoreImagePathList().get(0));

        Robolectric.buildActivity(ImageToPDFActivity.class, toPdf).setup();
        // The password field shows that ImageToPDFActivity opened its lock dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pdf_password_et) != null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.pdf_password_et));
    }

    @Test
    public void aPdfOfPicturesBecomesOneLongImage() throws Exception {
        new File(DocumentManage.imageSavePath).mkdirs();
        List<PreViewBean> pages = new ArrayList<>();
        int[] colours = {Color.RED, Color.BLUE};
        for (int i = 0; i < 2; i++) {
            Bitmap picture = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colours[i]);
            String path = DocumentManage.imageSavePath + "/p" + i + ".jpg";
            CustomFileUtil.INSTANCE.saveFile(picture, path);
            pages.add(new PreViewBean(path));
        }
        // Builds the two-page PDF to feed back to the tool.
        String pdf = PDFCreateManage.getInstant("two").addMoreImageToPDF(pages);

        PDFToolActivity tools = Robolectric.buildActivity(PDFToolActivity.class).setup().get();
        tools.findViewById(R.id.pdf_tool_long).performClick();
        Intent ask = shadowOf(tools).getNextStartedActivityForResult().intent;
        // The long-image tool must ask for a document of type application/pdf.
        assertEquals("application/pdf", ask.getType());
        shadowOf(tools).receiveResult(ask, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(pdf))));
        TextView path = tools.findViewById(R.id.pdf_tool_path);
        waitFor(() -> path.getText().length() > 0);
        Bitmap longImage = BitmapFactory.decodeFile(path.getText().toString());
        // Two pages 50 pixels tall give 100 rows, so the pages are stacked vertically at their own
        // size.
        assertEquals(100, longImage.getHeight());
        // Row 25 falls in the first, red page and row 75 in the second, blue page, which checks
        // the page order.
        assertTrue(Color.red(longImage.getPixel(50, 25)) > 200);
        assertTrue(Color.blue(longImage.getPixel(50, 75)) > 200);
    }
}
