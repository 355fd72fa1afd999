package app.file.helper;

import android.net.Uri;
import android.os.Environment;

import app.base.core.data.FileItem;
import app.support.text.util.Strings;

public class StoragePaths {
    /**
     * Ends in a slash so it can stand in directly for the "primary%3A" prefix.
     */
    public static String externalRootPath = Environment.getExternalStorageDirectory().getPath() + "/";
    public static final String documentRootUri;

    static {
        documentRootUri = FileItem.documentRootUri.toString();
    }

    public static String toFilePath(String path) {
        String target;
        String replacement = "";
        String root = documentRootUri;
        if (path.contains(root + "/document/primary")) {
            path = Uri.decode(path.replace(Strings.concat(root, "/document/primary%3A"), externalRootPath));
            // The rest is decoded only after the prefix swap, so the prefix's own "%3A" is matched
            // first.
            target = "%2F";
            replacement = "/";
        } else {
            target = "file://";
        }
        return path.replace(target, replacement);
    }
}
