/*
 * Picks a title and an asset page by the type_key extra and shows the page in a WebView; the back
 * item closes the screen.
 */
package com.example.module_base;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valrobex.androidscanner.R;

/**
 * Shows one of the app's documents: type_key 0 the user agreement, 1 the privacy policy (2 when the
 * payment dialog opens it), 6 the VIP service agreement.
 */
public class WebViewActivity extends AppCompatActivity {
    /**
     * Parallel to PAGES by index; a type outside 0 to 6 throws when either array is read.
     */
    private static final String[] TITLES = {"用户协议", "隐私政策", "隐私政策", "", "", "", "会员服务协议"};
    private static final String[] PAGES = {"agreement.html", "privacy.html", "privacy.html", "", "", "", "vip_agreement.html"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // An absent extra gives 0, the user agreement.
        int type = getIntent().getIntExtra("type_key", 0);
        ((TextView) findViewById(R.id.web_title)).setText(TITLES[type]);
        findViewById(R.id.web_back).setOnClickListener(v -> finish());
        ((WebView) findViewById(R.id.web_content)).loadUrl("file:///android_asset/" + PAGES[type]);
    }
}
