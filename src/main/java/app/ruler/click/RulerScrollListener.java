/*
 * Resets the ruler view on click. It sets the scroll position from the start offset and the
 * minimum value. It then scrolls back by the scroller's final x, recomputes the current value and
 * schedules a redraw.
 */
package app.ruler.click;

import android.view.View;

import com.ixravo.module_ruler.ui.activity.RulerActivity;
import com.ixravo.module_ruler.widget.MyRuleView;
import com.sanren.androidsaomiaoyi.R;

public final class RulerScrollListener implements View.OnClickListener {
    public final RulerActivity activity;

    public RulerScrollListener(RulerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MyRuleView myRuleView = (MyRuleView) activity.findCachedViewById(R.id.scroll_dividing_rule_view);
        // For startX 20 and minValue 3 the position becomes 20 + 3 * 10 = 50.
        myRuleView.scrollPosition = myRuleView.startX + myRuleView.minValue * 10.0f;
        myRuleView.scrollByOffset(-myRuleView.scroller.getFinalX(), 0.0f);
        // Runs after the position changes so the displayed value matches the new offset.
        myRuleView.updateCurrentValue();
        myRuleView.postInvalidate();
    }
}
