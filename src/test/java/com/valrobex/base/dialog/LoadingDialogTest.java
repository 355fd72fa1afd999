/*
 * Runs under Robolectric and checks two things about LoadingDialog: showing it twice and then
 * dismissing it once leaves the first dialog closed, and cancelling the shown dialog with the back
 * key leaves the LoadingDialog not showing once the main looper has run.
 */
package com.valrobex.base.dialog;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void overlappingShowsAndACancelLeaveNoDialogBehind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog loading = new LoadingDialog(activity).setCancelable(true);
        loading.show();
        Dialog first = ShadowDialog.getLatestDialog();
        loading.show();
        loading.dismiss();
        assertFalse(first.isShowing());

        // The user cancels with the back key.
        loading.show();
        ShadowDialog.getLatestDialog().cancel();
        // Dialog.cancel posts its cancel message to the main looper, so the looper must go idle
        // before the check can see the cancel.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }
}
