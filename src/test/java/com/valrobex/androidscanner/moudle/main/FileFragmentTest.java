/*
 * Drives the file tab of MainActivity under Robolectric against the real file DAO. setUp leaves
 * exactly two stored rows, builds the activity, opens the tab and drains the main looper. Each
 * test then clicks the fragment's views and checks both the adapter and the database. The tests
 * rely on rows showing in insertion order, so child 0 is a.txt and child 1 is b.doc.
 */
package com.valrobex.androidscanner.moudle.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.common.entity.FileBean;
import com.valrobex.androidscanner.logic.db.CommonDaoUtils;
import com.valrobex.androidscanner.logic.db.DaoUtilsStore;
import com.valrobex.androidscanner.moudle.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FileFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Rows left from any earlier run are deleted first, so the list holds only the two
        // inserted below; the item count of 2 asserted later depends on this.
        CommonDaoUtils<FileBean> files = DaoUtilsStore.getInstance().getFileDaoUtils();
        for (FileBean left : files.queryAll()) {
            files.delete(left);
        }
        for (String name : new String[]{"a.txt", "b.doc"}) {
            FileBean bean = new FileBean();
            bean.setFileName(name);
            bean.setFileContent("text of " + name);
            bean.setCreateTime("2026-12-15 10:00:00");
            files.insert(bean);
        }
        // setup() runs the activity through create, start and resume so its views exist; the tab
        // click then switches to the file fragment.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.main_tab_file).performClick();
        idle();
    }

    /**
     * Runs the tasks posted to the main looper. Clicks that rebind the adapter or show dialogs
     * need this before their effects can be read.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.file_recycler);
    }

    /**
     * This one view is both the edit-mode toggle and, once in edit mode, the select-all toggle, so
     * its label is how the tests read the mode.
     */
    private TextView edit() {
        return activity.findViewById(R.id.file_edit);
    }

    /**
     * The first click enters edit mode and shows delete; the second selects every row and flips
     * the label. The idle lets row 0 rebind as selected. Deleting then empties the adapter and the
     * DAO and puts the label back to select-all.
     */
    @Test
    public void selectAllThenDeleteEmptiesTheList() {
        assertEquals(2, list().getAdapter().getItemCount());
        edit().performClick();
        assertEquals("全选", edit().getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.file_delete).getVisibility());
        edit().performClick();
        assertEquals("取消全选", edit().getText().toString());
        idle();
        assertTrue(list().getChildAt(0).findViewById(R.id.item_file_select).isSelected());

        activity.findViewById(R.id.file_delete).performClick();
        idle();
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(0, DaoUtilsStore.getInstance().getFileDaoUtils().queryAll().size());
        assertEquals("全选", edit().getText().toString());
    }

    @Test
    public void deleteKeepsUnselectedRowsAndCancelLeavesEditMode() {
        edit().performClick();
        idle();
        // Only row 1 (b.doc) is selected, so the delete must keep a.txt as the single stored row.
        list().getChildAt(1).findViewById(R.id.item_file_select).performClick();
        activity.findViewById(R.id.file_delete).performClick();
        idle();
        assertEquals(1, DaoUtilsStore.getInstance().getFileDaoUtils().queryAll().size());
        assertEquals("a.txt", DaoUtilsStore.getInstance().getFileDaoUtils().queryAll().get(0).getFileName());

        // Cancel leaves edit mode: the label returns to 编辑, and the delete button and each row's
        // select box are hidden.
        activity.findViewById(R.id.file_cancel).performClick();
        idle();
        assertEquals("编辑", edit().getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.file_delete).getVisibility());
        assertEquals(View.GONE, list().getChildAt(0).findViewById(R.id.item_file_select).getVisibility());
    }

    /**
     * The row menu opens a dialog titled with that row's name. Its copy action puts the row's
     * stored content, not its name, on the clipboard, toasts success and dismisses the dialog.
     */
    @Test
    public void rowMenuCopiesTheDocumentText() {
        list().getChildAt(1).findViewById(R.id.item_file_menu).performClick();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("b.doc", ((TextView) dialog.findViewById(R.id.operate_title)).getText().toString());
        dialog.findViewById(R.id.operate_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("text of b.doc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRowIsRenamedAndKeepsItsNewName() {
        list().getChildAt(0).findViewById(R.id.item_file_edit).performClick();
        idle();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        EditText input = popup.getContentView().findViewById(R.id.mRenameInput);
        assertEquals("a.txt", input.getText().toString());
        // The spaces around the new name must be trimmed, both in the stored bean and in the
        // rebound row text.
        input.setText("  发票.txt ");
        popup.getContentView().findViewById(R.id.mDiySure).performClick();
        idle();
        assertTrue(!popup.isShowing());
        assertEquals("发票.txt", DaoUtilsStore.getInstance().getFileDaoUtils().queryAll().get(0).getFileName());
        assertEquals("发票.txt", ((TextView) list().getChildAt(0).findViewById(R.id.item_file_name)).getText().toString());
    }

    /**
     * Back shows a confirmation popup instead of finishing. mCancel keeps the activity; a second
     * back followed by mSure finishes it. Each press makes a new popup, so the latest one is
     * fetched again.
     */
    @Test
    public void backAsksBeforeLeaving() {
        activity.onBackPressed();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.mCancel).performClick();
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mSure).performClick();
        assertTrue(activity.isFinishing());
    }
}
