/*
 * Built with the FileBean it acts on. onCreate, which runs on first show, puts the file name in
 * the title and gives the copy and cancel buttons listener objects that receive this dialog, plus
 * the bean for copy.
 */
package com.valrobex.androidscanner.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.common.entity.FileBean;

import dialog.CopyTextListener;
import dialog.DismissDialogListener;

/**
 * The menu of a document in the file list: copy its text, or close.
 */
public class OperateTxtMenuDialog extends Dialog {
    /**
     * Stored as passed. Dialog's own getContext may return a themed wrapper, so the two can
     * differ.
     */
    public final Context context;
    private final FileBean fileBean;

    public OperateTxtMenuDialog(Context context, FileBean fileBean) {
        super(context);
        this.context = context;
        this.fileBean = fileBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_operate_txt_menu);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) findViewById(R.id.operate_title)).setText(fileBean.getFileName());
        findViewById(R.id.operate_copy).setOnClickListener(new CopyTextListener(this, fileBean));
        findViewById(R.id.operate_cancel).setOnClickListener(new DismissDialogListener(this));
    }
}
