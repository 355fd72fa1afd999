/*
 * A content provider registered under the media store's authority. insert records the display name
 * under the next sequential id and returns the given uri with that id appended. openFile maps the
 * id back to a cache file named "<id>_<name>" and opens it in the requested mode. When a
 * descriptor opened for writing is closed, its image size is printed. query returns no cursor, and
 * delete and update change nothing. install clears latest and registers a new instance.
 */
package com.valrobex.androidscanner.testing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The phone's gallery (the media store's pictures). A phone that runs the app with legacy storage
 * takes a picture inserted with its file path (`_data`); the host's media store refuses that. This
 * one keeps each inserted picture in its own file, where the returned uri points, and prints
 * `(gallery: NAME WxH)` once the picture is written. Installed by the start and the tests.
 */
public class Gallery extends ContentProvider {
    /** The newest picture's uri. */
    public static Uri latest;
    /**
     * Maps ids to display names. Nothing is ever removed, so ids are never reused.
     */
    private final Map<Long, String> names = new HashMap<>();

    public static void install() {
        // Cleared so that latest only names a picture inserted after this install.
        latest = null;
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        // Ids count inserts from 1. For example, the third insert gets id 3 and a uri ending in
        // "/3".
        long id = names.size() + 1;
        names.put(id, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        latest = ContentUris.withAppendedId(uri, id);
        return latest;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long id = ContentUris.parseId(uri);
        // An id that was never inserted gives a null name, and so a file named "<id>_null".
        String name = names.get(id);
        File dir = new File(getContext().getCacheDir(), "gallery");
        dir.mkdirs();
        File file = new File(dir, id + "_" + name);
        try {
            // The close listener is posted to the main looper, so the size line prints only when
            // that looper runs after the descriptor is closed.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode), new Handler(Looper.getMainLooper()), e -> {
                if (mode.contains("w")) {
                    BitmapFactory.Options size = new BitmapFactory.Options();
                    size.inJustDecodeBounds = true;
                    // inJustDecodeBounds reads only the size; a file that can't be decoded leaves
                    // -1 in outWidth and outHeight.
                    BitmapFactory.decodeFile(file.getPath(), size);
                    System.out.println("(gallery: " + name + " " + size.outWidth + "x" + size.outHeight + ")");
                }
            });
        } catch (IOException e) {
            // openFile may only throw FileNotFoundException, so the IOException is wrapped in one.
            throw new FileNotFoundException(e.toString());
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
