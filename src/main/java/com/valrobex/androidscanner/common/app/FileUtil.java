/*
 * Static file-system helpers: a recursive delete, a check that external storage is mounted, and a
 * create-if-missing for a folder.
 */
package com.valrobex.androidscanner.common.app;

import android.os.Environment;

import java.io.File;

/**
 * The folders the app keeps its files in.
 */
public class FileUtil {

    /** Deletes the folder and all in it; a missing folder is left alone. */
    public static void deleteDirectory(String path) {
        // Contents are removed before the folder because File.delete removes a directory only when
        // it is empty. listFiles returns null for a plain file or an unreadable path, and then
        // only the path itself is deleted.
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child.getPath());
                } else {
                    child.delete();
                }
            }
        }
        dir.delete();
    }

    public static boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void mkdirs(File dir) {
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }
    }
}
