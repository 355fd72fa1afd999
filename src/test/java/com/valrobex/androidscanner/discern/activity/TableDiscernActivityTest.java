/*
 * Robolectric tests of the table recognition screen, run against loopback servers that start once
 * per class. The first test renders a two-row picture of text and points the app at it through
 * NewBaseApplication.setImagePath. It then opens the screen with no extras, waits until the file
 * DAO holds a record, reads the saved spreadsheet back, and reopens the screen from that record.
 * The second test renders a picture with no text and checks that a toast is the only outcome.
 */
package com.valrobex.androidscanner.discern.activity;

import static com.valrobex.androidscanner.testing.TextPictures.render;
import static com.valrobex.androidscanner.testing.TextPictures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.valrobex.androidscanner.R;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.dao.FileDaoManage;
import com.valrobex.base.db.DiscernFileBean;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import loopback.LoopbackServers;

@RunWith(RobolectricTestRunner.class)
public class TableDiscernActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        LoopbackServers.start();
    }

    @Test
    public void aPrintedTableBecomesASavedSpreadsheetThatReopens() throws Exception {
        // Each string becomes one line of the picture, so the expected sheet is a header row and
        // one data row of two cells each.
        File picture = render(new File(RuntimeEnvironment.getApplication().getCacheDir(), "table.jpg"),
                "姓名                年龄", "王小明                28");
        NewBaseApplication.setImagePath(picture.getPath());
        TableDiscernActivity activity = Robolectric.buildActivity(TableDiscernActivity.class).setup().get();
        // Recognition and saving finish off the test thread, so the record list is polled until it
        // is non-empty instead of being read at once.
        waitFor(() -> !new FileDaoManage().queryAll().isEmpty());
        List<DiscernFileBean> records = new FileDaoManage().queryAll();
        // The newest record is taken as the last one in the list.
        DiscernFileBean record = records.get(records.size() - 1);
        assertEquals("表格识别", record.getUseType());
        // The stored path joins the picture path and the spreadsheet path with "/#/", so the first
        // part must equal the rendered picture and the second part is opened as an .xls workbook.
        String[] paths = record.getFilePath().split("/#/");
        assertEquals(picture.getPath(), paths[0]);
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(paths[1]))) {
            Sheet sheet = book.getSheetAt(0);
            assertEquals("姓名", sheet.getRow(0).getCell(0).getStringCellValue());
            // The age cell is read with getStringCellValue, so the test expects it to be stored as
            // the text "28" and not as a number.
            assertEquals("28", sheet.getRow(1).getCell(1).getStringCellValue());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.table_preview_error_tv).getVisibility());

        // A saved record is reopened by passing its id and its joined path as extras, not through
        // the image path.
        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), TableDiscernActivity.class)
                .putExtra("id", record.getId()).putExtra("filePath", record.getFilePath());
        TableDiscernActivity again = Robolectric.buildActivity(TableDiscernActivity.class, reopen).setup().get();
        waitFor(() -> again.findViewById(R.id.table_preview_error_tv).getVisibility() == View.VISIBLE);
        // The record count must stay the same, so reopening a saved table adds no record.
        assertEquals(records.size(), new FileDaoManage().queryAll().size());
    }

    @Test
    public void aPictureWithoutTextGivesTheCodesError() throws Exception {
        File blank = render(new File(RuntimeEnvironment.getApplication().getCacheDir(), "blank.jpg"));
        NewBaseApplication.setImagePath(blank.getPath());
        Robolectric.buildActivity(TableDiscernActivity.class).setup();
        // Any toast ends the wait; the test then expects the network-error text for a picture with
        // no text.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        // A failed recognition must leave no record behind.
        assertTrue(new FileDaoManage().queryAll().isEmpty());
    }
}
