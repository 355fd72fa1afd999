/*
 * Handles the XXPermissions result for a request started with a message dialog. Both outcomes
 * first dismiss that dialog if it is still showing, then run either the denial path or the
 * optional granted path.
 */
package app.util.permission;

import android.content.Context;
import android.widget.Toast;

import com.example.module_base.utils.permission.PermissionPopDialog;

import java.util.List;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 申请权限回调Callback
 */
public final class PermissionResultCallback implements OnPermissionCallback {
    public final PermissionPopDialog dialog;
    public final Function0<Unit> neverAskCallback;
    public final Context context;
    public final List<String> permissions;
    public final Function0<Unit> deniedCallback;

    public PermissionResultCallback(PermissionPopDialog dialog, Function0<Unit> neverAskCallback, Context context, List<String> permissions, Function0<Unit> deniedCallback) {
        this.dialog = dialog;
        this.neverAskCallback = neverAskCallback;
        this.context = context;
        this.permissions = permissions;
        this.deniedCallback = deniedCallback;
    }

    @Override
    public void onDenied(List<String> permissions, boolean neverAsked) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // When the flag is set, this opens the permission settings screen for the full requested
        // list held in this object, not just the denied list passed in.
        if (neverAsked) {
            XXPermissions.startPermissionActivity(context, this.permissions);
        }
        // The toast and deniedCallback run on every denial, so deniedCallback must not be null.
        Toast.makeText(context, "缺少权限,请手动开启该权限", Toast.LENGTH_SHORT).show();
        deniedCallback.invoke();
    }

    @Override
    public void onGranted(List<String> permissions, boolean neverAsked) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (neverAsked) {
            neverAskCallback.invoke();
        }
    }

}
