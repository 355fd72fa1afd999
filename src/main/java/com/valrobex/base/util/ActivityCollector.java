/*
 * Registered as lifecycle callbacks, it adds each screen when it is created and drops it when it
 * is destroyed, so the static list holds the live screens that finishAll walks.
 */
package com.valrobex.base.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's open screens; finishAll closes them all but the first of the task (the main
 * screen), so a finished job leaves no chain of its screens behind. The application registers it.
 */
public class ActivityCollector implements Application.ActivityLifecycleCallbacks {
    private static final List<Activity> activities = new ArrayList<>();

    public static void finishAll() {
        // Walks a copy so removals by onActivityDestroyed cannot disturb the loop; finish only
        // asks for closing, and the entry leaves the list at destruction.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isTaskRoot()) activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
