/*
 * Shows the image at the filePath extra. On export it builds a PDF from that single image, names
 * it after the image file and passes the PDF path to the share manager.
 */
package com.valrobex.androidscanner.moudle.main;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.valrobex.androidscanner.R;
import com.valrobex.base.bean.PreViewBean;
import com.valrobex.base.manage.PDFCreateManage;
import com.valrobex.base.manage.ShareManage;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.util.MToastUtil;

import java.io.IOException;
import java.util.Collections;

/**
 * A photo (extra filePath) to a PDF: 导出PDF writes it into a PDF of its name and shares it.
 */
public class ToPdfActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_pdf);
        String filePath = getIntent().getStringExtra("filePath");
        ((ImageView) findViewById(R.id.to_pdf_image)).setImageBitmap(BitmapFactory.decodeFile(filePath));
        // Back only closes; nothing is written.
        findViewById(R.id.to_pdf_back).setOnClickListener(v -> finish());
        findViewById(R.id.to_pdf_export).setOnClickListener(v -> {
            try {
                // The PDF takes the image file's name, and the path it returns is what gets
                // shared.
                String pdf = PDFCreateManage.getInstant(CustomFileUtil.INSTANCE.getFileName(filePath, ""))
                        .addMoreImageToPDF(Collections.singletonList(new PreViewBean(filePath)));
                ShareManage.Companion.getInstant().sharePDFFile(this, pdf);
            } catch (IOException e) {
                // If writing the PDF fails, a toast is shown, nothing is shared and the screen
                // stays open.
                MToastUtil.show(this, "导出失败");
            }
        });
    }
}
