/*
 * Runs once after the dialog's list has been laid out, then, for a single-choice list with a
 * non-negative selected index, focuses the list and scrolls it to that index.
 */
package app.dialog.listener;

import android.view.ViewTreeObserver;

import com.afollestad.materialdialogs.MaterialDialog;

public class ScrollToSelectionListener implements ViewTreeObserver.OnGlobalLayoutListener {


    public final MaterialDialog dialog;

    public ScrollToSelectionListener(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters itself first so that later layout passes do not repeat the scroll.
        dialog.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (dialog.listType != MaterialDialog.ListType.SINGLE && dialog.listType != MaterialDialog.ListType.MULTI) {
            return;
        }
        boolean isSingle = dialog.listType == MaterialDialog.ListType.SINGLE;
        // only a single-choice list scrolls to its selected index
        if (!isSingle) {
            return;
        }

        int index = dialog.builder.selectedIndex;
        if (index < 0) {
            return;
        }

        // Posted so the scroll runs after the current layout pass; an index of -1 (no selection)
        // has already returned above.
        dialog.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                dialog.recyclerView.requestFocus();
                dialog.builder.layoutManager.scrollToPosition(index);
            }
        });
    }

}
