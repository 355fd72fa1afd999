/*
 * Opens the text-translation screen with Chinese text in its "translate" extra, checks the
 * language-pair label and the translation the loopback servers send back, then picks another
 * target in the language popup and checks that the text is translated again. The servers are
 * started once for the class, before any activity asks them for a translation.
 */
package com.cx.translate.activity;

import static com.valrobex.androidscanner.testing.TextPictures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cx.translate.R;
import loopback.LoopbackServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MTranslateActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        LoopbackServers.start();
    }

    /**
     * Reads the current text of a TextView in the activity's layout, by id.
     */
    private static String text(MTranslateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void chineseTextGoesToEnglishAndAnotherTargetRetranslates() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MTranslateActivity.class).putExtra("translate", "你好世界 ok");
        MTranslateActivity activity = Robolectric.buildActivity(MTranslateActivity.class, intent).setup().get();
        assertEquals("中文/英语", text(activity, R.id.lan_right));
        // The answer arrives off the main thread, so the test polls until the [en]-prefixed text
        // shows.
        waitFor(() -> text(activity, R.id.new_content_tv).startsWith("[en]"));
        assertEquals("[en] 你好世界 ok\n\n", text(activity, R.id.new_content_tv));

        activity.findViewById(R.id.change_lau).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView targets = popup.getContentView().findViewById(R.id.rightLanguageRecyclerView);
        // Measures and lays out the popup's list by hand so its RecyclerView creates rows; without
        // this, getChildAt(2) would have no row to click.
        targets.measure(0, 0);
        targets.layout(0, 0, 300, 800);
        targets.getChildAt(2).performClick();
        popup.dismiss();
        assertEquals("中文/日语", text(activity, R.id.lan_right));
        waitFor(() -> text(activity, R.id.new_content_tv).startsWith("[jp]"));
        assertEquals(View.GONE, activity.findViewById(R.id.reset_scan_btn).getVisibility());
    }
}
