/*
 * Forwards a view click to the callback currently stored in the fragment's clickAction field.
 */
package app.ruler.capture;

import android.view.View;

import com.ixravo.module_ruler.ui.fragment.RangingHelpFragment1;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HelpClickListener implements View.OnClickListener {
    public final RangingHelpFragment1 fragment;

    public HelpClickListener(RangingHelpFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Reads the field at click time, so a callback assigned later is still used; null means
        // the click is ignored.
        Function0<Unit> callback = fragment.clickAction;
        if (callback != null) {
            callback.invoke();
        }
    }
}
