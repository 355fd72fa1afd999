/*
 * Static reads of the app's own package through PackageManager. The lookups by this app's package
 * name return "" on NameNotFoundException instead of throwing.
 */
package com.valrobex.androidscanner.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's manifest: its meta-data, name and version.
 */
public class PackageUtils {

    /** The manifest meta-data value under the key, as text; "" when there is none. */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data, so that case and a missing
            // key both give "". toString turns non-string values into text; an integer meta-data
            // of 5, for example, becomes "5".
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        // loadLabel resolves the manifest label resource, or falls back to the package name when
        // no label is set.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName(Application application) {
        try {
            // Flags of 0 fetch only the basic package info. versionName is null if the manifest
            // sets none.
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
