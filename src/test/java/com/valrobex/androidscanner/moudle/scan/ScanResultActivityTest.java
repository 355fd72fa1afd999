/*
 * Opens ScanResultActivity with the extras the home screen sends, and checks its text and picture
 * tabs. With filePath the screen recognises the picture and shows the text tab once done. With
 * content it shows the given string directly, without waiting for recognition.
 */
package com.valrobex.androidscanner.moudle.scan;

import static com.valrobex.androidscanner.testing.TextPictures.render;
import static com.valrobex.androidscanner.testing.TextPictures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valrobex.androidscanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScanResultActivityTest {

    /**
     * Copies the given extras onto an explicit intent for the screen and runs it to resume.
     */
    private static ScanResultActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanResultActivity.class).putExtras(extras);
        return Robolectric.buildActivity(ScanResultActivity.class, intent).setup().get();
    }

    @Test
    public void photoTextIsRecognisedIntoTheTextTab() throws Exception {
        File picture = render(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), "", "扫描文字 ABC 2026", "识别结果 456");
        ScanResultActivity activity = open(new Intent().putExtra("title", "拍照识字").putExtra("filePath", picture.getPath()));
        // Both rendered lines must appear in content_tv while the picture tab is hidden. sub_tab1
        // then swaps which of the two tabs is visible.
        waitFor(() -> activity.findViewById(R.id.text_ll).getVisibility() == View.VISIBLE);
        String text = ((TextView) activity.findViewById(R.id.content_tv)).getText().toString();
        assertTrue(text, text.contains("ABC 2026") && text.contains("456"));
        assertEquals(View.GONE, activity.findViewById(R.id.pic_ll).getVisibility());

        activity.findViewById(R.id.sub_tab1).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pic_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.text_ll).getVisibility());
    }

    @Test
    public void qrCodeContentIsShownAsItCame() {
        ScanResultActivity activity = open(new Intent().putExtra("title", "二维码识别").putExtra("content", "https://example.org/x"));
        assertEquals("https://example.org/x", ((TextView) activity.findViewById(R.id.content_tv)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_ll).getVisibility());
    }
}
