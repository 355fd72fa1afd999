/*
 * Wraps a RulerActivity so it can be given where a MyRuleView.RuleListener is expected. It
 * declares no methods of its own.
 */
package app.ruler.click;

import com.ixravo.module_ruler.ui.activity.RulerActivity;
import com.ixravo.module_ruler.widget.MyRuleView;

public final class RulerActivityListener implements MyRuleView.RuleListener {
    public final RulerActivity activity;

    public RulerActivityListener(RulerActivity activity) {
        this.activity = activity;
    }
}
