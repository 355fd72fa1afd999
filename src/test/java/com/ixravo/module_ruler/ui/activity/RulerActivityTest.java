/*
 * Checks the ruler module's screens with synthetic touches and sensor events: the straight ruler
 * and its calibration by bank card or coin, the circle ruler, and height ranging from the
 * accelerometer. Calibration runs ruler, calibration screen, proofread screen, each started for a
 * result; the test builds each screen from the intent the previous one sent and passes results
 * back by hand. A finished calibration changes the scale that a newly opened RulerActivity reads,
 * so the first test's checks depend on the calibrations running in order.
 */
package com.ixravo.module_ruler.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixravo.module_ruler.widget.BankProofreadView;
import com.ixravo.module_ruler.widget.BankProofreadViewKt;
import com.ixravo.module_ruler.widget.CycleRuleView;
import com.ixravo.module_ruler.widget.MyRuleView;
import com.sanren.androidsaomiaoyi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class RulerActivityTest {

    /**
     * Presses at (200, 50), moves dx pixels sideways and lifts, with the events two seconds apart
     * so the gesture is a slow drag; a negative dx moves the ruler towards larger readings.
     */
    private static void drag(View ruler, float dx) {
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 50, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 200 + dx, 50, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 200 + dx, 50, 0));
    }

    /** Opens one calibration from the ruler, lets adjust stretch its shape, and hands back OK. */
    private static <T extends Activity> void calibrate(int button, int requestCode, Class<T> screen, java.util.function.Consumer<T> adjust) {
        RulerActivity ruler = Robolectric.buildActivity(RulerActivity.class).setup().get();
        ruler.findViewById(R.id.ruler_calibrate).performClick();
        // The calibrate button starts CalibrationActivity for a result; the test builds it from
        // that very intent.
        Intent open = shadowOf(ruler).getNextStartedActivityForResult().intent;
        CalibrationActivity calibration = Robolectric.buildActivity(CalibrationActivity.class, open).setup().get();
        calibration.findViewById(button).performClick();
        ShadowActivity.IntentForResult next = shadowOf(calibration).getNextStartedActivityForResult();
        // The bank card screen is asked for with request code 2, the coin screen with 3.
        assertEquals(requestCode, next.requestCode);
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        T proofread = Robolectric.buildActivity(screen, next.intent).setup().get();
        adjust.accept(proofread);
        proofread.findViewById(R.id.proofread_ok).performClick();
        // The proofread screen's result code is handed back by hand, after which the calibration
        // screen must hold RESULT_OK.
        shadowOf(calibration).receiveResult(next.intent, shadowOf(proofread).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(calibration).getResultCode());
    }

    /**
     * Opens a fresh ruler, so it reads the current calibration, and returns the millimetres shown
     * after dragging the given number of pixels.
     */
    private static float millimetresUnderADragOf(float pixels) {
        RulerActivity activity = Robolectric.buildActivity(RulerActivity.class).setup().get();
        MyRuleView ruler = activity.findViewById(R.id.scroll_dividing_rule_view);
        drag(ruler, -pixels);
        return ruler.getValue();
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void aBankCardOrACoinSetsTheRulersScale() {
        // The display's own scale, as read once when the rulers first loaded.
        float perMillimetre = BankProofreadViewKt.getMm();
        // The card outline is stretched by 100 px to cover the card: 85.6 mm now span 100 px more.
        calibrate(R.id.calibration_bank, 2, BankProofreadActivity.class, card -> {
            View outline = card.findViewById(R.id.bank_proofread_view);
            long t = SystemClock.uptimeMillis();
            outline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
            outline.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 550, 0));
            assertEquals(85.6f * perMillimetre + 100, ((BankProofreadView) outline).getLengthPixels(), 0.01);
        });
        // The calibrated pixels per millimetre: at 10 px per mm, say, the card spans 856 + 100 =
        // 956 px, giving 956 / 85.6 ≈ 11.17 px per mm, so a 30 mm reading needs about 335 px.
        float cardScale = (85.6f * perMillimetre + 100) / 85.6f;
        assertEquals(30, millimetresUnderADragOf(30 * cardScale), 0.2);

        // The 1角 coin (19 mm) is covered by the 20 mm circle widened by 10 px.
        calibrate(R.id.calibration_coin, 3, CoinProofreadActivity.class, coin -> {
            coin.findViewById(R.id.coin_type).performClick();
            PopupWindow popup = coin.coinTypeWindow.popupWindow.getValue();
            ListView coins = (ListView) popup.getContentView();
            // Picks row 2 of the coin list, which the checks below expect to be the 1角 coin and to
            // close the popup.
            coins.performItemClick(coins, 2, 2);
            assertFalse(popup.isShowing());
            assertEquals("1角", ((TextView) coin.findViewById(R.id.coin_type)).getText().toString());
            drag(coin.findViewById(R.id.cycle_rule_view), 5);
        });
        // The 5 px drag widens the 20 mm circle by 10 px to 20·cardScale + 10 px, which now stands
        // for 19 mm; that over 19 is the new pixels per millimetre.
        assertEquals(30, millimetresUnderADragOf(30 * (20 * cardScale + 10) / 19), 0.2);
    }

    @Test
    public void theRulerReadsTrueMillimetresAndGoesBackToZero() {
        RulerActivity activity = Robolectric.buildActivity(RulerActivity.class).setup().get();
        MyRuleView ruler = activity.findViewById(R.id.scroll_dividing_rule_view);
        // Without calibration the ruler uses the display's density: xdpi dots per inch over 25.4
        // mm per inch.
        float perMillimetre = activity.getResources().getDisplayMetrics().xdpi / 25.4f;
        drag(ruler, -20 * perMillimetre);
        assertEquals(20, ruler.getValue(), 0.2);
        // Dragging 50 mm back from a 20 mm reading would pass zero; the reading stops at 0.
        drag(ruler, 50 * perMillimetre);
        assertEquals(0, ruler.getValue(), 0.01);

        drag(ruler, -35 * perMillimetre);
        activity.findViewById(R.id.ruler_reset).performClick();
        assertEquals(0, ruler.getValue(), 0.01);
        assertEquals(ruler.startX, ruler.scrollPosition, 0.01);
    }

    @Test
    public void theCircleRulerWidensByTheDragOnBothSides() {
        CycleRulerActivity activity = Robolectric.buildActivity(CycleRulerActivity.class).setup().get();
        CycleRuleView circle = activity.findViewById(R.id.cycle_rule_view);
        float perMillimetre = activity.getResources().getDisplayMetrics().xdpi / 25.4f;
        // The circle starts at 20 mm; a drag of 5 mm adds 5 mm on each side, giving 30.
        assertEquals(20, circle.getDiameter(), 0.01);
        drag(circle, 5 * perMillimetre);
        assertEquals(30, circle.getDiameter(), 0.2);
        drag(circle, -50 * perMillimetre);
        // A 50 mm shrink would go far below zero; the diameter stops at its 1 mm floor.
        assertEquals(1, circle.getDiameter(), 0.01);
    }

    /**
     * Sends one accelerometer reading with gravity split between the y and z axes by the angle: at
     * 45° each axis gets 9.8·cos 45° ≈ 6.93.
     */
    private static void tilt(SensorManager sensors, Sensor accelerometer, double depressionDegrees) {
        double r = Math.toRadians(depressionDegrees);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0, (float) (9.8 * Math.cos(r)), (float) (9.8 * Math.sin(r))}).build());
    }

    @Test
    public void heightComesFromTheTiltToTheFootAndToTheTop() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        RangingActivity activity = Robolectric.buildActivity(RangingActivity.class).setup().get();
        // Two presses of btn, with the looper run in between, leave the help panel hidden.
        activity.findViewById(com.feisukj.ruler.R.id.btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(com.feisukj.ruler.R.id.btn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ranging_help).getVisibility());
        TextView result = activity.findViewById(R.id.ranging_result);

        activity.findViewById(R.id.ranging_height_btn).performClick();
        assertEquals("", result.getText().toString());
        tilt(sensors, accelerometer, 45);
        activity.findViewById(R.id.ranging_distance).performClick();
        assertEquals("距离 1.50 米", result.getText().toString());
        tilt(sensors, accelerometer, -30);
        activity.findViewById(R.id.ranging_height_btn).performClick();
        // The expected values fit an eye height of 1.5 m: looking 45° down gives a distance of 1.5
        // / tan 45° = 1.50 m, and looking 30° up adds 1.50·tan 30° ≈ 0.87 m, for a top about 2.37
        // m high.
        assertEquals("距离 1.50 米  高度 2.37 米", result.getText().toString());
    }
}
