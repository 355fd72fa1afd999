/*
 * Drives the translate screen with the two-line text "你好\n世界" as its content. It checks the
 * default language labels, that tapping export fills in the translation, and that the swap button
 * flips the two labels. It also checks that a target picked after a swap is the one the next
 * translation uses. The assertions expect each translated line to come back prefixed with its
 * target code, one output line per input line.
 */
package com.valrobex.androidscanner.moudle.scan;

import static com.valrobex.androidscanner.testing.TextPictures.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.androidscanner.R;
import loopback.LoopbackServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TranslateActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Runs once before any test in the class, so the translations requested below have servers
        // to reach.
        LoopbackServers.start();
    }

    /**
     * Reads a view's text by id; the view must be a TextView or the cast throws.
     */
    private static String text(TranslateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void translatesTheTextAndAPickAfterASwapCounts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslateActivity.class).putExtra("content", "你好\n世界");
        TranslateActivity activity = Robolectric.buildActivity(TranslateActivity.class, intent).setup().get();
        assertEquals("中文", text(activity, R.id.from_language_tv));
        assertEquals("英语", text(activity, R.id.to_language_tv));

        activity.findViewById(R.id.export_tv).performClick();
        // waitFor idles the main looper for up to 20 seconds and never fails by itself, so the
        // assertion below is what catches a translation that never arrives.
        waitFor(() -> !text(activity, R.id.content_translate_tv).isEmpty());
        assertEquals("[en] 你好\n[en] 世界", text(activity, R.id.content_translate_tv));

        // After the swap, the labels read 英语 to 中文.
        activity.findViewById(R.id.iv_change).performClick();
        assertEquals("英语", text(activity, R.id.from_language_tv));
        assertEquals("中文", text(activity, R.id.to_language_tv));

        // A target picked after the swap is the one the next translation uses.
        activity.findViewById(R.id.to_language_ll).performClick();
        LinearLayout languages = ShadowDialog.getLatestDialog().findViewById(R.id.language_list);
        // Child 2 of the dialog's language list is the entry whose pick shows 日语, as the next
        // assertion checks.
        languages.getChildAt(2).performClick();
        assertEquals("日语", text(activity, R.id.to_language_tv));
        activity.findViewById(R.id.export_tv).performClick();
        // The English result is still on screen, so waiting for non-empty text would return at
        // once; waiting for the "[jp]" prefix waits for the new answer.
        waitFor(() -> text(activity, R.id.content_translate_tv).startsWith("[jp]"));
        assertEquals("[jp] 你好\n[jp] 世界", text(activity, R.id.content_translate_tv));
    }
}
