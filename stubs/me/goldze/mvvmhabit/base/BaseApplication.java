/*
 * Stand-in for MVVMHabit's BaseApplication (modified copy: getPackName, getHandler). The app's
 * Application hands itself in with setApplication.
 */
package me.goldze.mvvmhabit.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

public class BaseApplication {
    private static Application sInstance;
    private static Handler sHandler;

    /**
     * Unlike MVVMHabit's, this registers no activity-lifecycle callbacks, so no activity stack is
     * kept.
     */
    public static synchronized void setApplication(Application application) {
        sInstance = application;
        sHandler = new Handler(Looper.getMainLooper());
    }

    public static Application getInstance() {
        Objects.requireNonNull(sInstance, "please inherit BaseApplication or call setApplication.");
        return sInstance;
    }

    public static Context getContext() {
        return getInstance().getApplicationContext();
    }

    public static String getPackName() {
        return getInstance().getPackageName();
    }

    public static Handler getHandler() {
        return sHandler;
    }
}
