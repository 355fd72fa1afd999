/*
 * One shared single-thread executor: submitted tasks run one after another in submission order,
 * never in parallel.
 */
package com.valrobex.base.util.camera;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background thread for camera and picture work.
 */
public class CameraThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /**
     * The camera stand-in runs no autofocus timer, so there is nothing to cancel.
     */
    public static void cancelAutoFocusTimer() {
    }
}
