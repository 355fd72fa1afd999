/*
 * Stand-in for XXPermissions' result callback: onGranted gets the granted permissions and whether
 * all asked were granted; onDenied the denied ones and whether they may not be asked again.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
