/*
 * Turns accelerometer readings into a tilt angle and uses it, with the entered eye height, in two
 * right-triangle sums. The help pages come first in R.id.ranging_help: the first page's button
 * swaps in the second, and the second's button hides the area. Tilt is tracked only while the
 * screen is resumed, and each reading overwrites depression and its label. A height needs a
 * distance measured first.
 */
package com.ixravo.module_ruler.ui.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixravo.module_ruler.ui.fragment.RangingHelpFragment1;
import com.ixravo.module_ruler.ui.fragment.RangingHelpFragment2;
import com.sanren.androidsaomiaoyi.R;

import java.util.Locale;

import kotlin.Unit;

/**
 * Measuring height by tilt: after the two help pages, the phone held at eye height is aimed at
 * the object's foot (its tilt below the horizon gives the distance) and then at its top (the tilt
 * above gives the height).
 */
public class RangingActivity extends AppCompatActivity implements SensorEventListener {
    private SensorManager sensorManager;
    /** How far the camera points below the horizon, in degrees; negative above it. */
    private double depression;
    /**
     * Negative means no distance has been measured yet; measureDistance sets a positive value.
     */
    private double distance = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranging);
        RangingHelpFragment1 help1 = new RangingHelpFragment1();
        RangingHelpFragment2 help2 = new RangingHelpFragment2();
        help1.clickAction = () -> {
            // help2 is the instance given its action below, so the second page can close the help.
            getSupportFragmentManager().beginTransaction().replace(R.id.ranging_help, help2).commit();
            return Unit.INSTANCE;
        };
        help2.setToDo(() -> {
            findViewById(R.id.ranging_help).setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.ranging_help, help1).commit();
        findViewById(R.id.ranging_back).setOnClickListener(v -> finish());
        findViewById(R.id.ranging_distance).setOnClickListener(v -> measureDistance());
        findViewById(R.id.ranging_height_btn).setOnClickListener(v -> measureHeight());
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so the sensor runs only while the screen
        // is in front.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Upright, gravity lies along y; tipping the camera down moves it onto z.
        depression = Math.toDegrees(Math.atan2(event.values[2], event.values[1]));
        ((TextView) findViewById(R.id.ranging_angle)).setText(String.format(Locale.CHINA, "%.1f°", depression));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private double eyeHeight() {
        try {
            // Eye height in metres. Empty or non-numeric text counts as 0, which measureDistance
            // rejects.
            return Double.parseDouble(((EditText) findViewById(R.id.ranging_eye_height)).getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void measureDistance() {
        // The camera must aim below the horizon. Otherwise the tangent is zero or negative and no
        // distance follows.
        if (eyeHeight() <= 0 || depression <= 0) {
            Toast.makeText(this, "请填写高度并对准物体底部", Toast.LENGTH_SHORT).show();
            return;
        }
        // Eye height over the tangent of the depression: at 1.5 m and 30°, 1.5 / 0.577 ≈ 2.60 m.
        distance = eyeHeight() / Math.tan(Math.toRadians(depression));
        ((TextView) findViewById(R.id.ranging_result)).setText(String.format(Locale.CHINA, "距离 %.2f 米", distance));
    }

    private void measureHeight() {
        if (distance < 0) {
            Toast.makeText(this, "请先测距离", Toast.LENGTH_SHORT).show();
            return;
        }
        // Aiming at the top gives a negative depression, so -depression is the elevation. At 2.60
        // m away and 20° up, 2.60 × 0.364 ≈ 0.95 m is added to 1.5 m, about 2.45 m. The eye height
        // is read again here, not kept from the distance step.
        double height = eyeHeight() + distance * Math.tan(Math.toRadians(-depression));
        ((TextView) findViewById(R.id.ranging_result)).setText(String.format(Locale.CHINA, "距离 %.2f 米  高度 %.2f 米", distance, height));
    }
}
