/*
 * Test helpers. render draws text lines into a PNG with AWT. waitFor polls a condition while
 * running the main looper's pending work. colourPages writes solid-colour pages into the app's
 * picture folder and makes them the current multi-shot list, with the camera in multi-shot state.
 */
package com.valrobex.androidscanner.testing;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.viewmodel.CameraViewModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Test pictures of printed text and plain pages, and waiting for background work.
 */
public final class TextPictures {
    private TextPictures() {
    }

    /** Writes a PNG of the lines in black on white. */
    public static File render(File file, String... lines) throws IOException {
        // The width is fixed at 1000 and the height grows by 70 per line. For example, two lines
        // give 1000 by 220 with baselines at 80 and 150; longer lines are clipped at the right
        // edge.
        BufferedImage image = new BufferedImage(1000, 80 + 70 * lines.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // The named font has CJK glyphs, because the tests draw Chinese lines.
        g.setFont(new Font("WenQuanYi Micro Hei", Font.PLAIN, 40));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 40, 80 + 70 * i);
        }
        file.getParentFile().mkdirs();
        // The output is always PNG whatever the file name, so a "word.jpg" written here holds PNG
        // data.
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each sleep, so one that already holds returns at once.
        // After 200 rounds the method returns without failing, so callers assert afterwards.
        // Idling the looper runs the main-thread work that background tasks post.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Pages of one colour each in the picture folder, made the multi-page list in hand; their
     * paths in order.
     */
    public static List<String> colourPages(int... colours) {
        new File(DocumentManage.imageSavePath).mkdirs();
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < colours.length; i++) {
            // Each page is 60 by 80 and filled with one colour.
            Bitmap page = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
            page.eraseColor(colours[i]);
            // Paths are page0.jpg, page1.jpg and so on, so a later call overwrites the pages of an
            // earlier one.
            String path = DocumentManage.imageSavePath + "/page" + i + ".jpg";
            CustomFileUtil.INSTANCE.saveFile(page, path);
            pages.add(path);
        }
        // The state is set before the list, and both are global, so they carry into whatever runs
        // next.
        CameraViewModel.INSTANCE.changeValue(CameraTakeState.DuoZhangTake);
        NewBaseApplication.setMoreImagePathList(pages);
        return pages;
    }
}
