/*
 * Click handler that, on every click, parses one fixed ARGB hex color and applies it to the given
 * NoEmbezzleDialog, whichever view was clicked.
 */
package app.ui.listener;

import android.graphics.Color;
import android.view.View;

import com.cx.tool.dialog.NoEmbezzleDialog;

public final class NoEmbezzleColorListener implements View.OnClickListener {

    public NoEmbezzleColorListener(NoEmbezzleDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View it) {

        dialog.applyColor(Color.parseColor("#FFFBBD11"));
    }

    public final NoEmbezzleDialog dialog;
}
