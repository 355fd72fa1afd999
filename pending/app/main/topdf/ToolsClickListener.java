/*
 * Runs a new ToolsAction for the tools fragment on each click, so no action state carries over
 * between clicks.
 */
package app.main.topdf;

import android.view.View;

import com.valrobex.androidscanner.moudle.main.ToolsFragment;

public final class ToolsClickListener implements View.OnClickListener {
    public final ToolsFragment fragment;

    public ToolsClickListener(ToolsFragment toolsFragment) {
        this.fragment = toolsFragment;
    }

    @Override
    public final void onClick(View view) {
        new ToolsAction(fragment).invoke();
    }
}
