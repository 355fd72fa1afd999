package com.ixravo.module_ruler.ui.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.ixravo.module_ruler.widget.CycleRuleView;
import com.ixravo.module_ruler.widget.MyRuleView;
import com.sanren.androidsaomiaoyi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulerActivityTest {

    private static void drag(android.view.View ruler, float dx) {
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 50, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 200 + dx, 50, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 200 + dx, 50, 0));
    }

    @Test
    public void theRulerReadsTrueMillimetresAndGoesBackToZero() {
        RulerActivity activity = Robolectric.buildActivity(RulerActivity.class).setup().get();
        MyRuleView ruler = activity.findViewById(R.id.scroll_dividing_rule_view);
        float perMillimetre = activity.getResources().getDisplayMetrics().xdpi / 25.4f;
        drag(ruler, -20 * perMillimetre);
        assertEquals(20, ruler.getValue(), 0.2);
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
        assertEquals(20, circle.getDiameter(), 0.01);
        drag(circle, 5 * perMillimetre);
        assertEquals(30, circle.getDiameter(), 0.2);
        drag(circle, -50 * perMillimetre);
        assertEquals(1, circle.getDiameter(), 0.01);
    }
}
