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
        // Removing the listener first means this runs only on the first layout pass, not on later
        // ones.
        dialog.llIi11Ii1l.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (dialog.I11IIIIIIl != MaterialDialog.I1lIIlilli_2.SINGLE&&dialog.I11IIIIIIl!= MaterialDialog.I1lIIlilli_2.MULTI) {
            return;
        }
        boolean bIsSingle = dialog.I11IIIIIIl == MaterialDialog.I1lIIlilli_2.SINGLE;
        // only a single-choice list scrolls to its selected index
        if (!bIsSingle ) {
            return;
        }

        int index = dialog.IIIiliIIIi.I11IIIIIIl;
        // Negative indexes return here, so scrollToPosition only receives values of 0 or more.
        if (index < 0) {
            return;
        }

        // Posting runs the focus and scroll after this layout callback has returned.
        dialog.llIi11Ii1l.post(new Runnable() {
            @Override
            public void run() {
                dialog.llIi11Ii1l.requestFocus();
                dialog.IIIiliIIIi.IiIi1IIIIi.scrollToPosition(index);
            }
        });
    }

}
