/*
 * Shows a dialog with no title, pinned to the top at full width and wrapped height, with message
 * as its text. onCreate reads message once, so it has to be set before the dialog is first shown.
 */
package com.example.module_base.utils.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valrobex.androidscanner.R;

/**
 * The popup at the top of the screen that tells why permissions are asked for while the system
 * asks.
 */
public class PermissionPopDialog extends Dialog {
    public String message;

    public PermissionPopDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission_pop);
        ((TextView) findViewById(R.id.permission_message)).setText(message);
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
