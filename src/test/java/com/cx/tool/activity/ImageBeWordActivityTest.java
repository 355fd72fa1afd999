/*
 * Tests text recognition into a Word file. Each test sets a rendered picture as the application's
 * image path, then starts ImageBeWordActivity, which works on it as soon as it is set up. A
 * picture with text must leave the path of a .doc file in be_word_path whose text holds the Latin
 * part of the rendered line. A blank picture must give a toast and leave the path empty.
 */
package com.cx.tool.activity;

import static com.valrobex.androidscanner.testing.TextPictures.render;
import static com.valrobex.androidscanner.testing.TextPictures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cx.tool.R;
import com.valrobex.base.NewBaseApplication;

import org.apache.poi.hwpf.HWPFDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageBeWordActivityTest {

    @Test
    public void aPictureOfTextBecomesAWordDocument() throws Exception {
        File page = render(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.jpg"), "扫描文字 ABC 2026");
        // The activity takes its input from this shared image path, so the path must be set before
        // the activity is built.
        NewBaseApplication.setImagePath(page.getPath());
        ImageBeWordActivity activity = Robolectric.buildActivity(ImageBeWordActivity.class).setup().get();
        TextView path = activity.findViewById(R.id.be_word_path);
        // The path is shown only after the file is written, so waiting for it also waits for the
        // recognition.
        waitFor(() -> path.getText().length() > 0);
        // HWPFDocument reads the older binary Word format, so this also checks the file's format.
        try (HWPFDocument doc = new HWPFDocument(new FileInputStream(path.getText().toString()))) {
            // Only the Latin part of the rendered line is checked.
            assertTrue(doc.getRange().text().contains("ABC 2026"));
        }
    }

    @Test
    public void aPictureWithoutTextSaysSo() throws Exception {
        NewBaseApplication.setImagePath(render(new File(RuntimeEnvironment.getApplication().getCacheDir(), "blank.jpg")).getPath());
        ImageBeWordActivity activity = Robolectric.buildActivity(ImageBeWordActivity.class).setup().get();
        // Waits for any toast, then checks it is the no-text message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有识别到文字", ShadowToast.getTextOfLatestToast());
        // No file is written, so the path view must still be empty.
        assertEquals("", ((TextView) activity.findViewById(R.id.be_word_path)).getText().toString());
    }
}
