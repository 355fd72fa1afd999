/*
 * Hosts the scrolling ruler and its reset and calibrate buttons. Value changes go to
 * RulerActivityListener and reset goes to RulerScrollListener, both given this screen. Calibration
 * starts with request code 1. On success the screen is recreated, because the ruler reads its
 * pixels per millimetre only when it is constructed, so only new views take up the new scale.
 */
package com.ixravo.module_ruler.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixravo.module_ruler.widget.MyRuleView;
import com.sanren.androidsaomiaoyi.R;

import app.ruler.click.RulerActivityListener;
import app.ruler.click.RulerScrollListener;

/**
 * The screen ruler: a ruler at the screen's true size, read at its mark; 归零 brings it back to 0,
 * 校准 sets its scale by a coin, a ruler or a bank card.
 */
public class RulerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruler);
        ((MyRuleView) findCachedViewById(R.id.scroll_dividing_rule_view)).setRuleListener(new RulerActivityListener(this));
        findViewById(R.id.ruler_back).setOnClickListener(v -> finish());
        findViewById(R.id.ruler_reset).setOnClickListener(new RulerScrollListener(this));
        findViewById(R.id.ruler_calibrate).setOnClickListener(v ->
                startActivityForResult(new Intent(this, CalibrationActivity.class), 1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result keeps the current views and scale.
        if (resultCode == RESULT_OK) {
            recreate();
        }
    }

    public View findCachedViewById(int id) {
        return findViewById(id);
    }
}
