/*
 * Shows a dialog that back and outside touches cannot dismiss, so the screen ends only through its
 * two buttons, and each of them finishes it. 前往 tries to open the market page for the AR service.
 */
package com.ixravo.module_ruler.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/** Asks to install or update the AR Engine service from the app market. */
public class ConnectAppMarketActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("AR 测量需要安装或更新 AR Engine 服务，是否前往应用市场？")
                .setPositiveButton("前往", (dialog, which) -> {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.huawei.arengine.service")));
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "没有找到应用市场", Toast.LENGTH_SHORT).show();
                    }
                    // Finishes whether or not the market opened.
                    finish();
                })
                .setNegativeButton("取消", (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }
}
