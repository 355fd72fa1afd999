/*
 * Robolectric tests that drive the multi-page scan screen, its single-page editor, the text editor
 * and batch recognition through real views, then check what comes out: started intents, database
 * records and the decoded pixels of saved files. Before each test three one-colour pages are made.
 * open() builds the scan screen and waits until its grid has settled, so touches land on final
 * positions; grid position 0 is the add tile, followed by one tile per page. Screens read their
 * input from static state on the application and the camera view model, so each test sets that
 * state before building an activity. Results of child screens are fed back through the activity
 * shadow.
 */
package com.cx.tool.activity.scan;

import static com.valrobex.androidscanner.testing.TextPictures.colourPages;
import static com.valrobex.androidscanner.testing.TextPictures.render;
import static com.valrobex.androidscanner.testing.TextPictures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.cx.tool.R;
import com.cx.tool.activity.ImageAddTextActivity;
import com.valrobex.androidscanner.discern.activity.CardDiscernActivity;
import com.valrobex.androidscanner.fromwjm.livedata.UserVipLiveData;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.activity.ImageCutActivity;
import com.valrobex.base.activity.SaveSucceedActivity;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.dao.FileDaoManage;
import com.valrobex.base.db.DiscernFileBean;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.util.CustomFileUtil;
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

import me.goldze.mvvmhabit.utils.SPUtils;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileScannerActivityTest {
    /**
     * Paths of the three colour pages, in the order red, green, blue; saved and passed paths are
     * compared against them.
     */
    private List<String> pages;

    /** Three pages of one colour each: red, green, blue. */
    @Before
    public void pages() {
        pages = colourPages(Color.RED, Color.GREEN, Color.BLUE);
    }

    /**
     * Builds and starts the scan screen and returns it only once the grid is stable; waitFor is
     * needed because the adapter and the thumbnails arrive asynchronously.
     */
    private static FileScannerActivity open() throws InterruptedException {
        FileScannerActivity screen = Robolectric.buildActivity(FileScannerActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.image_recycler);
        // Four children means the add tile plus the three pages.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 4);
        // Each page's thumbnail loads in the background and changes its tile's height.
        waitFor(() -> {
            // Child 0 is the add tile, which has no page thumbnail, so the check starts at 1.
            for (int i = 1; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.item_show_image)).getDrawable() == null) return false;
            }
            // Waiting for layout to finish as well means the tile bounds read by longPressDrag are
            // the final ones.
            return !grid.isLayoutRequested();
        });
        return screen;
    }

    /** The page holder showing the given number. */
    private static RecyclerView.ViewHolder page(RecyclerView grid, int number) {
        // This works as a page number because the add tile takes adapter position 0, so page 1
        // sits at position 1; it returns null if that holder is not laid out.
        return grid.findViewHolderForAdapterPosition(number);
    }

    /**
     * Drags one tile onto another the way a finger would: a press held past the long-press
     * timeout, ten evenly spaced moves, then a release, with the main looper idled between steps
     * so each event is handled before the next.
     */
    private static void longPressDrag(RecyclerView grid, View from, View to) {
        long now = SystemClock.uptimeMillis();
        float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f;
        // A little past the target's centre, as a finger goes.
        float tx = to.getLeft() + to.getWidth() / 2f + (to.getLeft() - from.getLeft()) * 0.2f;
        // The overshoot works the same way in both axes. In x, a source at left 300 and a target
        // at left 0, both 300 wide, take the finger from 450 to 150 - 60 = 90. In y, tiles 400
        // high at tops 400 and 0 give 600 to 200 - 80 = 120.
        float ty = to.getTop() + to.getHeight() / 2f + (to.getTop() - from.getTop()) * 0.2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling 100 ms past the long-press timeout lets the long-press callback run before any
        // move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Step i puts the finger i tenths of the way to the target, so step 10 lands exactly on
        // (tx, ty); event times run from now+650 to now+1100, after the simulated hold.
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 600 + 50 * i, MotionEvent.ACTION_MOVE,
                    x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The release comes at now+1200, after the last move, at the target point; the final idle
        // lets the queued drop handling run.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 1200, MotionEvent.ACTION_UP, tx, ty, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One full edit session on three pages: a drag, a delete, a filter applied to all pages and a
     * save. The saved files are then read back to prove that the order, the deletion and the
     * filter all took effect.
     */
    @Test
    public void pagesAreFilteredReorderedDeletedAndSavedWithARecord() throws Exception {
        FileScannerActivity screen = open();
        RecyclerView grid = screen.findViewById(R.id.image_recycler);

        // Dropped onto page 2's tile, the blue page takes its place.
        longPressDrag(grid, page(grid, 3).itemView, page(grid, 2).itemView);
        // Deleting asks for confirmation; the page is only removed once the dialog's positive
        // button is clicked and the looper has run.
        page(grid, 1).itemView.findViewById(R.id.item_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Three items are left: the add tile and two pages.
        assertEquals(3, grid.getAdapter().getItemCount());
        waitFor(() -> !grid.isLayoutRequested());
        // The first remaining page shows index 1 again, so indices are renumbered after a delete;
        // layout must finish first or the holder could still show its old text.
        assertEquals("1", ((TextView) page(grid, 1).itemView.findViewById(R.id.item_index)).getText().toString());

        RecyclerView buttons = screen.findViewById(R.id.use_type_rv);
        // Four filter buttons exist once the row has laid out.
        waitFor(() -> buttons.getChildCount() == 4);
        // The third button is the filter the saved pages are checked against below, which makes
        // the colour channels equal.
        buttons.getChildAt(2).performClick();
        // The green page (path index 1) appearing in the application bitmap cache signals that the
        // filter has been applied, so the save does not run ahead of it.
        waitFor(() -> NewBaseApplication.mLruCache.get(pages.get(1)) != null);

        screen.findViewById(R.id.save_btn).performClick();
        // Saving finishes the screen and starts the success screen.
        waitFor(screen::isFinishing);
        Intent saved = shadowOf(screen).getNextStartedActivity();
        assertEquals(SaveSucceedActivity.class.getName(), saved.getComponent().getClassName());
        List<DiscernFileBean> records = new FileDaoManage().queryAll();
        // The last record returned is taken as the one just written.
        DiscernFileBean record = records.get(records.size() - 1);
        assertEquals("文件扫描", record.getUseType());
        // The record keeps all its pages in one field; this turns it back into a list of local
        // paths.
        List<String> savedPages = CustomFileUtil.INSTANCE.toLocalPathList(record.getFilePath());
        assertEquals(2, savedPages.size());
        // Dragged: red, blue, green; red deleted; everything grey.
        int blue = BitmapFactory.decodeFile(savedPages.get(0)).getPixel(30, 40);
        int green = BitmapFactory.decodeFile(savedPages.get(1)).getPixel(30, 40);
        // After a grey filter the channels match within 2, so red equal to blue and red equal to
        // green show that both pages lost their colour.
        assertEquals(Color.red(blue), Color.blue(blue), 2);
        assertEquals(Color.red(green), Color.green(green), 2);
        // Pure blue turns dark in grey and pure green bright, so a dark first page and a bright
        // second page prove the order blue, then green.
        assertTrue(Color.red(blue) < 60 && Color.red(green) > 120);
    }

    /**
     * Renames the document through its dialog, adds a page through the add tile and opens one page
     * in the single-page screen, checking that the name and path travel with it.
     */
    @Test
    public void renamingAddingAndOpeningAPage() throws Exception {
        FileScannerActivity screen = open();
        RecyclerView grid = screen.findViewById(R.id.image_recycler);
        screen.findViewById(R.id.edit_name).performClick();
        // The rename dialog must still be the latest dialog when both its text and its confirm
        // button are used.
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.file_name_et).setText("合同");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // The title updates as soon as the dialog is confirmed, with no looper idle.
        assertEquals("合同", ((TextView) screen.findViewById(R.id.file_name)).getText().toString());

        // Position 0 is the add tile; clicking it starts the camera for a result, carrying a use
        // extra.
        page(grid, 0).itemView.performClick();
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("添加图片", add.getStringExtra("UseCamera"));
        // The camera screen starts with an empty list and collects the new shot in it.
        NewBaseApplication.clearMoreImagePathList();
        NewBaseApplication.addImagePath(pages.get(0));
        // Result code 0 is passed, yet the screen still takes the new page from the shared list,
        // so only that list matters here.
        shadowOf(screen).receiveResult(add, 0, null);
        // Five items: the add tile, the three pages and the added one.
        assertEquals(5, grid.getAdapter().getItemCount());

        // Position 2 is the second page, the green one at pages index 1.
        page(grid, 2).itemView.performClick();
        Intent solo = shadowOf(screen).getNextStartedActivity();
        assertEquals(SoloEditActivity.class.getName(), solo.getComponent().getClassName());
        // The renamed title reaches the single-page screen as its file name.
        assertEquals("合同", solo.getStringExtra("FileNameKey"));
        assertEquals(pages.get(1), solo.getStringExtra("FilePathKey"));
    }

    /**
     * Adds a fourth page and then prints; the PDF written for printing is read back with the PDF
     * library.
     */
    @Test
    public void printingWritesThePagesIntoAPdf() throws Exception {
        FileScannerActivity screen = open();
        RecyclerView grid = screen.findViewById(R.id.image_recycler);
        page(grid, 0).itemView.performClick();
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
        NewBaseApplication.clearMoreImagePathList();
        NewBaseApplication.addImagePath(pages.get(0));
        shadowOf(screen).receiveResult(add, 0, null);
        screen.findViewById(R.id.print_btn).performClick();
        // The PDF is looked up under a fixed name in the document save folder.
        File pdf = new File(DocumentManage.fileSavePath, "document.pdf");
        // The loading dialog closes once the PDF is written and handed to the print service.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        try (com.itextpdf.kernel.pdf.PdfDocument document =
                     new com.itextpdf.kernel.pdf.PdfDocument(new com.itextpdf.kernel.pdf.PdfReader(pdf))) {
            // The added page is printed too.
            assertEquals(4, document.getNumberOfPages());
        }
    }

    /**
     * In single-page mode, with the blue page as the current image, writes text onto it through
     * the text editor and checks that the page file itself was changed.
     */
    @Test
    public void aSinglePageTakesTextWrittenOnIt() throws Exception {
        // The camera state and the image path must be set before the screen is built, since it
        // reads them when it starts.
        CameraViewModel.INSTANCE.changeValue(CameraTakeState.DanZhangTake);
        NewBaseApplication.setImagePath(pages.get(2));
        FileScannerActivity screen = Robolectric.buildActivity(FileScannerActivity.class).setup().get();
        // The button's label changes once the single-page setup has run; waiting for it makes sure
        // the click reaches the single-page action.
        waitFor(() -> ((TextView) screen.findViewById(R.id.pdf_show_btn)).getText().toString().equals("标注"));
        screen.findViewById(R.id.pdf_show_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.add_text).performClick();
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ImageAddTextActivity.class.getName(), ask.getComponent().getClassName());

        // The editor is built from the very intent the screen sent; visible() gives its views a
        // size, and the touch coordinates below depend on that size.
        ImageAddTextActivity editor = Robolectric.buildActivity(ImageAddTextActivity.class, ask).setup().visible().get();
        editor.<EditText>findViewById(R.id.add_text_et).setText("已审核");
        // A tap beside the text leaves it; a tap where its close icon was then keeps it.
        View view = editor.findViewById(R.id.add_text_view);
        touch(view, 2, 2, 2, 2);
        // The close icon's spot is derived from the view size: for a 1000 by 1600 view it is (860,
        // 800 - 80 = 720).
        float closeX = view.getWidth() * 0.86f, closeY = view.getHeight() / 2f - view.getWidth() * 0.08f;
        touch(view, closeX, closeY, closeX, closeY);
        editor.findViewById(R.id.add_text_save).performClick();
        // Saving writes in the background; the editor finishing marks the end of the write.
        waitFor(editor::isFinishing);
        assertEquals(67, shadowOf(editor).getResultCode());
        // The blue page now carries the red letters.
        Bitmap written = BitmapFactory.decodeFile(pages.get(2));
        // Counts strongly red, low-blue pixels over the whole page. The blue page has almost none,
        // so more than 50 means the letters were drawn into the file at its original path.
        int red = 0;
        for (int x = 0; x < written.getWidth(); x++) {
            for (int y = 0; y < written.getHeight(); y++) {
                int pixel = written.getPixel(x, y);
                if (Color.red(pixel) > 180 && Color.blue(pixel) < 120) red++;
            }
        }
        assertTrue(red > 50);
    }

    /** A finger down at one point, moved to another and lifted there. */
    private static void touch(View view, float x0, float y0, float x1, float y1) {
        // All three events share one down time and are sent 50 ms apart without idling the looper,
        // so nothing queued, such as a long press, can fire between them.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void aTextBoxResizedAfterAnotherWasDraggedStaysWhereItWasAdded() throws Exception {
        // The editor is opened directly with only the page path, without going through the scan
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageAddTextActivity.class).putExtra("FilePathKey", pages.get(2));
        ImageAddTextActivity editor = Robolectric.buildActivity(ImageAddTextActivity.class, intent).setup().visible().get();
        View view = editor.findViewById(R.id.add_text_view);
        // The centre of the view; the offsets below are fractions of its width.
        float w = view.getWidth(), cx = w / 2f, cy = view.getHeight() / 2f;
        // The first box goes 100 px down; a second one comes in the middle, and its size handle
        // (the lower left corner) is pulled a little.
        touch(view, cx, cy, cx, cy + 100);
        // A fresh box is added after the first one has been moved.
        editor.findViewById(R.id.add_text_btn).performClick();
        // The handle sits 0.36 widths left of and 0.08 widths below the centre: for a 1000 by 1600
        // view it is at (140, 880) and is pulled to (136, 882).
        touch(view, cx - w * 0.36f, cy + w * 0.08f, cx - w * 0.36f - 4, cy + w * 0.08f + 2);
        editor.findViewById(R.id.add_text_save).performClick();
        waitFor(editor::isFinishing);
        Bitmap written = BitmapFactory.decodeFile(pages.get(2));
        int red = 0;
        for (int x = 0; x < written.getWidth(); x++) {
            // Only the band 0.08 widths above and below the centre is scanned, rows 720 to 879 in
            // that example. Red there means text was drawn where the second box was added, while
            // the first box sits 100 px lower.
            for (int y = (int) (cy - w * 0.08f); y < cy + w * 0.08f; y++) {
                int pixel = written.getPixel(x, y);
                if (Color.red(pixel) > 180 && Color.blue(pixel) < 120) red++;
            }
        }
        assertTrue(red > 50);
    }

    /**
     * Opens the single-page screen on the second page of a list whose first entry is empty, sends
     * that page through crop and checks that the crop's result code and the page path are
     * returned.
     */
    @Test
    public void anEditedPageComesBackFromTheSinglePageScreen() throws Exception {
        // An empty entry (no page) before the pages.
        NewBaseApplication.setMoreImagePathList(java.util.Arrays.asList("", pages.get(0), pages.get(1), pages.get(2)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SoloEditActivity.class)
                .putExtra("FileNameKey", "合同").putExtra("FilePathKey", pages.get(1));
        SoloEditActivity solo = Robolectric.buildActivity(SoloEditActivity.class, intent).setup().get();
        // Pager index 1 and the counter 2/3 show that the empty entry is dropped: three pages
        // remain, and pages index 1 is the second of them.
        assertEquals(1, ((ViewPager) solo.findViewById(R.id.solo_edit_vp)).getCurrentItem());
        assertEquals("2/3", ((TextView) solo.findViewById(R.id.page_point_tv)).getText().toString());
        solo.findViewById(R.id.item_tv1).performClick();
        // Crop is started for a result and the shared image path is set to the current page.
        Intent cut = shadowOf(solo).getNextStartedActivityForResult().intent;
        assertEquals(ImageCutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(pages.get(1), NewBaseApplication.ImagePath);
        // The code crop answers with, 666, is expected back unchanged once ok is clicked.
        shadowOf(solo).receiveResult(cut, 666, null);
        solo.findViewById(R.id.ok_tv).performClick();
        assertEquals(666, shadowOf(solo).getResultCode());
        assertEquals(pages.get(1), shadowOf(solo).getResultIntent().getStringExtra("FilePathKey"));
    }

    /**
     * With two text pictures and a VIP login, batch recognition started from the scan screen must
     * yield the text of both pages.
     */
    @Test
    public void batchRecognitionReadsEveryPage() throws Exception {
        File one = render(new File(DocumentManage.imageSavePath, "one.png"), "第一页 ALPHA");
        File two = render(new File(DocumentManage.imageSavePath, "two.png"), "第二页 BRAVO");
        NewBaseApplication.setMoreImagePathList(java.util.Arrays.asList(one.getPath(), two.getPath()));
        // A login stored with VIP fields, followed by a refresh of the VIP live data, makes the
        // screens treat the user as VIP.
        SPUtils.getInstance("login").put("loginBean",
                "{\"ret\":200,\"msg\":\"OK\",\"data\":{\"id\":\"m1\",\"type\":1,\"vipexpiretime\":\"2099-01-01 00:00:00\"}}");
        UserVipLiveData.INSTANCE.setVipInfo();
        FileScannerActivity screen = Robolectric.buildActivity(FileScannerActivity.class).setup().get();
        // Waiting for the button's label to change makes sure the click reaches the batch action.
        waitFor(() -> ((TextView) screen.findViewById(R.id.word_dic_btn)).getText().toString().equals("批量识别"));
        screen.findViewById(R.id.word_dic_btn).performClick();
        Intent recognise = shadowOf(screen).getNextStartedActivity();
        // The recognition screen is built from the intent the scan screen sent.
        CardDiscernActivity text = Robolectric.buildActivity(CardDiscernActivity.class, recognise).setup().get();
        EditText result = text.findViewById(com.valrobex.androidscanner.R.id.card_text_et);
        // Recognition runs in the background, so non-empty text marks it done; each Latin marker
        // belongs to one page, so finding both shows both pages were read.
        waitFor(() -> result.getText().length() > 0);
        assertTrue(result.getText().toString().contains("ALPHA"));
        assertTrue(result.getText().toString().contains("BRAVO"));
    }
}
