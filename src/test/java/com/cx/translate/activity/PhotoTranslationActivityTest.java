/*
 * Drives the photo-translation screen end to end. Each test stores a login so the user is or isn't
 * a VIP, answers the screen's camera request with a rendered picture, presses the shutter button
 * and waits for recognition and translation from the loopback servers. The outcome is read back
 * from the activity's private recognitionResult list, which stays null when nothing was recognized
 * or the user got the buy prompt. The target language lives in the static LanguageBean companion,
 * so a test that changes it sets it back afterwards.
 */
package com.cx.translate.activity;

import static com.valrobex.androidscanner.testing.TextPictures.render;
import static com.valrobex.androidscanner.testing.TextPictures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.cx.translate.R;
import com.cx.translate.bean.LanguageBean;
import com.cx.translate.bean.TranslationBean;
import com.valrobex.androidscanner.fromwjm.livedata.UserVipLiveData;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import loopback.LoopbackServers;
import me.goldze.mvvmhabit.utils.SPUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTranslationActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        LoopbackServers.start();
    }

    @Before
    public void freshFileProvider() {
        // FileProvider keeps each authority's roots in a static cache, made with an earlier test's
        // directories.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /**
     * Writes a login record into the "login" preferences and has UserVipLiveData reread it; a VIP
     * gets a non-empty expiry time, a non-VIP an empty one.
     */
    private static void vip(boolean vip) {
        SPUtils.getInstance("login").put("loginBean", "{\"ret\":200,\"msg\":\"OK\",\"data\":{\"id\":\"m13600000001\",\"type\":1,\"vipexpiretime\":\""
                + (vip ? "2099-01-01 00:00:00" : "") + "\"}}");
        UserVipLiveData.INSTANCE.setVipInfo();
    }

    /** Opens the screen and answers its camera with the picture, as the phone's camera app would. */
    private static PhotoTranslationActivity open(File picture) throws Exception {
        PhotoTranslationActivity activity = Robolectric.buildActivity(PhotoTranslationActivity.class).setup().get();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The activity reads the picture from the URI it put in EXTRA_OUTPUT, so the bytes must be
        // there before the result arrives; the data intent can then stay null.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(picture.toPath()));
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static List<TranslationBean> result(PhotoTranslationActivity activity) throws Exception {
        // Reflection is needed because the field is private; the cast is unchecked, hence the
        // suppression.
        java.lang.reflect.Field field = PhotoTranslationActivity.class.getDeclaredField("recognitionResult");
        field.setAccessible(true);
        return (List<TranslationBean>) field.get(activity);
    }

    @Test
    public void printedLinesAreTranslatedOverThePhotoAndAgainAfterALanguageChange() throws Exception {
        vip(true);
        // Renders two lines of text into a temporary PNG, the first above the second.
        File picture = render(File.createTempFile("photo", ".png"), "扫描文字", "今天天气很好");
        PhotoTranslationActivity activity = open(picture);
        activity.findViewById(R.id.take_photo_btn).performClick();
        waitFor(() -> activity.findViewById(R.id.go_copy_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.take_image).getVisibility());
        List<TranslationBean> lines = result(activity);
        assertEquals(2, lines.size());
        assertEquals("[en] " + lines.get(1).getFromText(), lines.get(1).getToText());
        // Lines come back in reading order, so the first line's box starts higher than the
        // second's.
        assertTrue(lines.get(0).getOcrContent().getRect().top < lines.get(1).getOcrContent().getRect().top);

        // Opening the language window and closing it after the change is what makes the screen
        // translate the lines again.
        activity.windowShow();
        LanguageBean.Companion.setCurrentToLanguage("jp");
        activity.windowHide();
        waitFor(() -> {
            try {
                return result(activity).get(0).getToText().startsWith("[jp]");
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(result(activity).get(0).getToText().startsWith("[jp]"));
        LanguageBean.Companion.setCurrentToLanguage("en");

        activity.findViewById(R.id.go_copy_layout).performClick();
        Intent copy = shadowOf(activity).getNextStartedActivity();
        assertEquals(MTranslateActivity.class.getName(), copy.getComponent().getClassName());
        // The copy button hands the recognized source lines to the text-translation screen, each
        // followed by a newline.
        assertEquals(lines.get(0).getFromText() + "\n" + lines.get(1).getFromText() + "\n", copy.getStringExtra("translate"));
    }

    @Test
    public void aBlankPictureGivesTheNoTextMessage() throws Exception {
        vip(true);
        PhotoTranslationActivity activity = open(render(File.createTempFile("blank", ".png")));
        activity.findViewById(R.id.take_photo_btn).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该图片没有识别到文字哦", ShadowToast.getTextOfLatestToast());
        assertNull(result(activity));
    }

    @Test
    public void onlyTheCurrentLanguageCarriesTheHook() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView list = new androidx.recyclerview.widget.RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        // Builds the language list with English as current; every bound row is then checked, and
        // only the row labelled with English may show the language_choice mark.
        list.setAdapter(new com.cx.translate.adapt.LanguageAdapter(java.util.Arrays.asList(LanguageBean.Companion.getLanguageToIcon()), "en"));
        activity.setContentView(list);
        // Runs pending layout so the RecyclerView binds its rows.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(list.getChildCount() > 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean current = "英语".equals(((android.widget.TextView) row.findViewById(R.id.language_tv)).getText().toString());
            assertEquals(current, row.findViewById(R.id.language_choice).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void rotatingKeepsTheCamera() {
        PhotoTranslationActivity activity = Robolectric.buildActivity(PhotoTranslationActivity.class).setup().recreate().get();
        // After recreate, a fragment is still attached in the container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
    }

    @Test
    public void aNonVipUserGetsTheBuyPromptInstead() throws Exception {
        vip(false);
        PhotoTranslationActivity activity = open(render(File.createTempFile("photo", ".png"), "今天天气很好"));
        activity.findViewById(R.id.take_photo_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Waits a while so that any recognition wrongly started would have had time to fill the
        // result before the checks.
        Thread.sleep(500);
        assertNull(result(activity));
        assertFalse(activity.findViewById(R.id.go_copy_layout).getVisibility() == View.VISIBLE);
    }
}
