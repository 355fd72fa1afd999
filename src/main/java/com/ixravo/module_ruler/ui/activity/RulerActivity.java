package com.ixravo.module_ruler.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.ixravo.module_ruler.widget.MyRuleView;
import com.sanren.androidsaomiaoyi.R;

import app.ruler.click.RulerActivityListener;
import app.ruler.click.RulerScrollListener;

/**
 * The screen ruler: a ruler at the screen's true size, read at its mark; 归零 brings it back to 0.
 */
public class RulerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruler);
        ((MyRuleView) findCachedViewById(R.id.scroll_dividing_rule_view)).setRuleListener(new RulerActivityListener(this));
        findViewById(R.id.ruler_back).setOnClickListener(v -> finish());
        findViewById(R.id.ruler_reset).setOnClickListener(new RulerScrollListener(this));
    }

    public View findCachedViewById(int id) {
        return findViewById(id);
    }
}
