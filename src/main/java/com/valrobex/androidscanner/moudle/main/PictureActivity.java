/*
 * Shows the two image files named by the extras. 确定 returns RESULT_OK.
 */
package com.valrobex.androidscanner.moudle.main;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.valrobex.androidscanner.R;

/**
 * The ID card's two photos (extras front and verso) for a look: 确定 accepts them, 重拍 goes back.
 */
public class PictureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        ((ImageView) findViewById(R.id.picture_front)).setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("front")));
        ((ImageView) findViewById(R.id.picture_verso)).setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("verso")));
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        findViewById(R.id.picture_retake).setOnClickListener(v -> finish());
        findViewById(R.id.picture_ok).setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
    }
}
