/*
 * getPath tries three routes in turn, cheapest first: a file Uri's own path, then the media
 * store's DATA column for a content Uri, and finally a copy of the content's bytes in the cache
 * directory. getRealPathFromURI wraps it with the application context for callers that have none.
 */
package com.valrobex.base.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked picture's Uri into a file path the app can decode.
 */
public class ImagePathTool {

    /**
     * A file Uri gives its path; a content Uri the path the media store has for it, or else a
     * copy of its bytes in the cache; null when it cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Failures here, such as a missing DATA column or a refused query, are swallowed so the
        // copy route still runs; a path is kept only if a file exists there.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (RuntimeException ignored) {
        }
        // The timestamp keeps copies apart; the .jpg suffix is given whatever the content is.
        File copy = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int n;
            // A null stream makes read throw; that is caught below and null is returned.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * getPath through the application context; "" when the picture cannot be read.
     */
    public static String getRealPathFromURI(Uri uri) {
        String path = getPath(com.valrobex.base.NewBaseApplication.getContext(), uri);
        return path == null ? "" : path;
    }
}
