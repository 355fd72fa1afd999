/*
 * Drives the AR measuring screen with simulated frames: each step draws three GL frames and drains
 * the main looper, and a finger dragged over the screen stands in for moving the phone, so the
 * floor point under the aim shifts by that many pixels. Type 1 measures the distance between two
 * points and type 2 the area of a closed polygon. The expected texts are computed from pixel
 * offsets through metresPerPixel.
 */
package com.ixravo.module_ruler.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.feisukj.ruler.R;
import com.valrobex.androidscanner.testing.GlFrames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RulerByARCodeTest {

    private static RulerByARCode open(int type) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RulerByARCode.class).putExtra("measure_type_key", type);
        RulerByARCode screen = Robolectric.buildActivity(RulerByARCode.class, intent).setup().visible().get();
        frames(screen);
        return screen;
    }

    /**
     * Three rounds, so frames drawn off the main thread and the results they post both reach the
     * views.
     */
    private static void frames(RulerByARCode screen) throws Exception {
        for (int i = 0; i < 3; i++) {
            GlFrames.draw(screen.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Moves the phone: the floor follows a finger dragged over the picture. */
    private static void move(RulerByARCode screen, float dx, float dy) throws Exception {
        View root = screen.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
        frames(screen);
    }

    private static void add(RulerByARCode screen) throws Exception {
        screen.findViewById(R.id.ar_add).performClick();
        frames(screen);
    }

    /** Adds three corners of a triangle, then aims back near the first. */
    private static void threePointsThenBackAtTheFirst(RulerByARCode screen) throws Exception {
        add(screen);
        move(screen, 200, 0);
        add(screen);
        move(screen, 0, 100);
        add(screen);
        // The moves add up to (2, −1): the corners are (0, 0), (200, 0) and (200, 100), and the
        // aim stops a few pixels from the first point rather than on it.
        move(screen, -198, -101);
    }

    /** Metres of floor per pixel of picture: the phone is 1 m up with a 60° field. */
    private static double metresPerPixel(RulerByARCode screen) {
        // Half the surface height spans tan 30° ≈ 0.577 m of floor at 1 m, so a 1000 px high
        // surface gives about 0.00115 m per pixel.
        return Math.tan(Math.toRadians(30)) / (screen.findViewById(R.id.surfaceView).getHeight() / 2.0);
    }

    @Test
    public void twoPointsGiveTheirDistance() throws Exception {
        RulerByARCode screen = open(1);
        TextView result = screen.findViewById(R.id.ar_result);
        assertEquals(View.GONE, screen.findViewById(R.id.ar_plane_tip).getVisibility());
        add(screen);
        move(screen, 0, 150);
        add(screen);
        // 150 px of floor, in centimetres.
        assertEquals(String.format("距离 %.2fcm", 150 * metresPerPixel(screen) * 100), result.getText().toString());
        TextView state = screen.findViewById(R.id.ar_state_tip);
        // Once a measurement exists the photo button is marked selected.
        assertTrue(screen.findViewById(R.id.ar_take).isSelected());

        screen.findViewById(R.id.ar_take).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Taking a photo shows a dialog whose message names the saved .jpg file.
        String saved = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(saved, saved.startsWith("保存成功") && saved.endsWith(".jpg"));

        screen.findViewById(R.id.ar_undo).performClick();
        // Undo removes the end point, so the screen asks for it again and the photo button is no
        // longer selected.
        assertEquals("对准终点，点＋添加", state.getText().toString());
        assertFalse(screen.findViewById(R.id.ar_take).isSelected());
        screen.findViewById(R.id.ar_clear).performClick();
        assertEquals("对准起点，点＋添加", state.getText().toString());
        frames(screen);
        // Clear empties the points and, after the next frames, hides the result.
        assertEquals(View.GONE, result.getVisibility());
    }

    @Test
    public void threePointsClosedAtTheFirstGiveTheirArea() throws Exception {
        RulerByARCode screen = open(2);
        TextView result = screen.findViewById(R.id.ar_result);
        threePointsThenBackAtTheFirst(screen);
        // The aim snaps onto the first point, and ＋ closes the triangle.
        add(screen);
        double a = 200 * metresPerPixel(screen) * 100;
        double b = 100 * metresPerPixel(screen) * 100;
        // A right triangle with legs of 200 px and 100 px: half their product, in square
        // centimetres.
        assertEquals(String.format("面积 %.2fcm²", a * b / 2), result.getText().toString());

        // Undo reopens the triangle; a further point then starts a new one.
        screen.findViewById(R.id.ar_undo).performClick();
        frames(screen);
        // With the closing undone, the result shows the length of the last leg, b.
        assertEquals(String.format("距离 %.2fcm", b), result.getText().toString());
    }

    @Test
    public void undoingBelowThreePointsWhileOnTheFirstDoesNotClose() throws Exception {
        RulerByARCode screen = open(2);
        threePointsThenBackAtTheFirst(screen);
        // Undo leaves two points while the aim still rests near the first.
        screen.findViewById(R.id.ar_undo).performClick();
        frames(screen);
        add(screen);
        // With only two points, ＋ adds a third instead of closing, so the tip still asks for the
        // next point.
        assertEquals("对准下一个点，点＋添加；回到起点闭合", ((TextView) screen.findViewById(R.id.ar_state_tip)).getText().toString());
    }

    @Test
    public void rotatingRebuildsTheScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RulerByARCode.class).putExtra("measure_type_key", 2);
        RulerByARCode screen = Robolectric.buildActivity(RulerByARCode.class, intent).setup().recreate().get();
        // After recreation the title still follows the type-2 extra.
        assertEquals("AR测面积", ((TextView) screen.findViewById(R.id.ar_title)).getText().toString());
    }
}
