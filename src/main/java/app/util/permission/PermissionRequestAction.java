/*
 * A Kotlin function object that, when invoked, shows an explanation dialog with the given message
 * and then asks XXPermissions for the given permissions. The open dialog and both callbacks go to
 * a PermissionResultCallback, which closes the dialog and runs the matching callback once the user
 * answers.
 */
package app.util.permission;

import android.content.Context;

import com.example.module_base.utils.permission.PermissionPopDialog;

import java.util.List;

import com.hjq.permissions.XXPermissions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 申请权限 并提示弹窗
 */
public final class PermissionRequestAction extends Lambda implements Function0 {

    public final Context context;
    public final String message;
    public final List<String> permissions;
    public final Function0<Unit> neverAskCallback;
    public final Function0<Unit> deniedCallback;

    public PermissionRequestAction(Context context, String message, List<String> permissions, Function0<Unit> neverAskCallback, Function0<Unit> deniedCallback) {
        // super(0) sets an arity of zero, matching Function0.invoke().
        super(0);
        this.context = context;
        this.message = message;
        this.permissions = permissions;
        this.neverAskCallback = neverAskCallback;
        this.deniedCallback = deniedCallback;
    }

    @Override
    public Object invoke() {
        PermissionPopDialog dialog = new PermissionPopDialog(context);
        dialog.message = this.message;
        // Shown before the request starts; PermissionResultCallback dismisses it on either result.
        dialog.show();

        XXPermissions requester = XXPermissions.with(context);
        requester.permission(this.permissions);
        requester.request(new PermissionResultCallback(dialog, this.neverAskCallback, this.context, this.permissions, this.deniedCallback));
        return Unit.INSTANCE;
    }
}
