/*
 * Lets the camera view hand a missing camera permission over to its host.
 */
package com.baidu.camera.ui.camera;

/**
 * Asked by the camera view when it lacks the camera permission; true when it may go on at once.
 */
public interface PermissionCallback {
    boolean onRequestPermission();
}
