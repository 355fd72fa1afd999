/*
 * Shows the AR measuring screen and acts as the display side of its AR fragment. The fragment is
 * built with this screen and the measure type and kept as IARAction; the add, undo, clear and save
 * buttons go to it. The fragment calls the public methods back to show plane and state tips,
 * results and the live preview length. Any measure type other than 1 is treated as area, in both
 * the title and the state tip.
 */
package com.ixravo.module_ruler.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.feisukj.ruler.R;
import com.ixravo.module_ruler.interfaces.IARAction;
import com.ixravo.module_ruler.ui.fragment.HuaweiArFragment;

import java.util.Locale;

/**
 * AR measuring: measure_type_key 1 measures distances between pairs of points, 2 the area inside
 * points closed back at the first. The points are aimed at with the screen's centre and added with
 * ＋; the AR fragment reports back through the methods below (on the UI thread).
 */
public class RulerByARCode extends AppCompatActivity {
    private IARAction arAction;
    private int measureType;
    private TextView planeTip;
    private TextView stateTip;
    private TextView result;
    private TextView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The AR fragment takes this screen in its constructor, so the one the system restores
        // after a rotation is built here; the new one below then replaces it.
        getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader classLoader, @NonNull String className) {
                return className.equals(HuaweiArFragment.class.getName())
                        ? new HuaweiArFragment(RulerByARCode.this, getIntent().getIntExtra("measure_type_key", 1))
                        : super.instantiate(classLoader, className);
            }
        });
        // The factory has to be in place before super.onCreate, because that is where restored
        // fragments are instantiated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruler_by_ar);
        // Defaults to 1 (distance) when the extra is missing.
        measureType = getIntent().getIntExtra("measure_type_key", 1);
        ((TextView) findViewById(R.id.ar_title)).setText(measureType == 1 ? "AR测距" : "AR测面积");
        planeTip = findViewById(R.id.ar_plane_tip);
        stateTip = findViewById(R.id.ar_state_tip);
        result = findViewById(R.id.ar_result);
        preview = findViewById(R.id.ar_preview);
        // A fresh fragment replaces whatever is in ar_container on each create, and arAction
        // always points at this newest one.
        HuaweiArFragment fragment = new HuaweiArFragment(this, measureType);
        arAction = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.ar_container, fragment).commit();
        findViewById(R.id.ar_back).setOnClickListener(v -> finish());
        findViewById(R.id.ar_add).setOnClickListener(v -> arAction.addPoint());
        findViewById(R.id.ar_undo).setOnClickListener(v -> arAction.rollBack());
        findViewById(R.id.ar_clear).setOnClickListener(v -> arAction.removeAll());
        findViewById(R.id.ar_take).setOnClickListener(v -> arAction.save());
        // Starts at state 1, which also hides any result left showing.
        measureState(1);
    }

    private static String length(double metres) {
        // One metre or more shows in metres, less in centimetres: 0.456 gives "45.60cm" and 1.2
        // gives "1.20m".
        return metres >= 1 ? String.format(Locale.CHINA, "%.2fm", metres) : String.format(Locale.CHINA, "%.2fcm", metres * 100);
    }

    public void findPlace() {
        planeTip.setVisibility(View.GONE);
    }

    public void notFindPlace() {
        planeTip.setVisibility(View.VISIBLE);
    }

    public void goneResultTip() {
        result.setVisibility(View.GONE);
    }

    public void showDistance(Double distance) {
        result.setVisibility(View.VISIBLE);
        result.setText("距离 " + length(distance));
    }

    public void showArea(Double area) {
        result.setVisibility(View.VISIBLE);
        // One square metre is 10000 cm², so 0.25 m² shows as 2500.00cm².
        result.setText(area >= 1 ? String.format(Locale.CHINA, "面积 %.2f㎡", area)
                : String.format(Locale.CHINA, "面积 %.2fcm²", area * 10000));
    }

    /** The live length from the last point to where the centre aims. */
    public void showPreviewDistance(Double distance) {
        preview.setVisibility(View.VISIBLE);
        preview.setText(length(distance));
    }

    public void hidePreviewDistance() {
        preview.setVisibility(View.GONE);
    }

    /** Whether a measurement is finished, which the save button shows. */
    public void setTakeStateImage(Boolean finished) {
        // Only the button's selected state changes; its click goes to save either way.
        findViewById(R.id.ar_take).setSelected(finished);
    }

    /** 1: no point yet (no result); 2: points added, the measurement open; 3: finished. */
    public void measureState(int state) {
        if (state == 1) {
            stateTip.setText("对准起点，点＋添加");
            result.setVisibility(View.GONE);
        } else if (state == 2) {
            // Distance needs only an end point, while area asks for further points until the shape
            // is closed at the start.
            stateTip.setText(measureType == 1 ? "对准终点，点＋添加" : "对准下一个点，点＋添加；回到起点闭合");
        } else {
            stateTip.setText("测量完成，可保存图片");
        }
    }
}
