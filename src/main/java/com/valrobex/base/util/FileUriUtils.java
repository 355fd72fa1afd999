/*
 * Converts between primary external-storage paths and Storage Access Framework tree URIs built on
 * the tree URI from ScanFileBean, and resolves paths to DocumentFile. Paths containing
 * MConstant.AndroidData are turned into that tree URI; other paths are wrapped as plain files.
 * Encoding replaces only "/" with "%2F", after a "primary%3A" prefix, and treeToPath undoes only
 * those two substitutions.
 */
package com.valrobex.base.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import com.valrobex.base.bean.ScanFileBean;
import com.valrobex.base.constant.MConstant;

import java.io.File;

public class FileUriUtils {
    /**
     * Read once at class load, and it carries a trailing slash.
     */
    public static String root = Environment.getExternalStorageDirectory().getPath() + "/";   //获取sd卡的根目录
    private static final String basicPath = ScanFileBean.Companion.getAndroidDataTreeUri().toString();   //基本路径
    //有关路径转化为uri--------------------------------------------------------
    public static String treeToPath(String treePath) {
        if (treePath.contains(basicPath + "/document/primary")) {
            return treePath.replace(basicPath+"/document/primary%3A", root).replace("%2F", "/");
        } else {
            return treePath.replace("file://", "");
        }
    }


    public static DocumentFile getDocumentFilePath(Context context, String absolutePath, String uri) {
        String[] split = absolutePath.split("/");
        DocumentFile documentData = DocumentFile.fromTreeUri(context, Uri.parse(uri));
        if (documentData != null) {
            // Path segments from index 3 onward are looked up one level at a time below the tree
            // root. Once a lookup returns null, later segments are skipped and null is returned.
            for (int i = 3; i < split.length; i++) {
                if (documentData != null){
                    documentData = documentData.findFile(split[i]);
                }

            }
        }
        return documentData;
    }

    private static final String AndroidData = MConstant.AndroidData;


    public static DocumentFile getDocumentFile(Context context, String path) {
        if (path.contains(AndroidData)) {
            LogUtils.d("----------AndroidData---------" + path);
            // "/storage/emulated/0/Android/data/pkg/" loses its trailing slash and becomes
            // basicPath + "/document/primary%3AAndroid%2Fdata%2Fpkg".
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            String s = path.replace("/storage/emulated/0/", "").replace("/", "%2F");
            String uriString = basicPath + "/document/primary%3A" + s;
            return DocumentFile.fromTreeUri(context, Uri.parse(uriString));
        } else {
            return DocumentFile.fromFile(new File(path));
        }
    }

    /**
     * Returns the same URI string that getDocumentFile builds, or the path unchanged when it does
     * not contain AndroidData.
     */
    public static String changeToUri(String path){
        if (path.contains(AndroidData)){
            if (path.endsWith("/")){
                path = path.substring(0, path.length()-1);
            }
            String s = path.replace("/storage/emulated/0/", "").replace("/","%2F");
            String uriString  = basicPath+"/document/primary%3A"+s;
            return uriString;
        }
        return path;
    }
    public static String changeToUri2(String path){
        // The Android/data prefix is always added, and empty segments are dropped, so doubled or
        // trailing slashes vanish. "/storage/emulated/0/Android/data/pkg/files" ends with
        // "%3AAndroid%2Fdata%2Fpkg%2Ffiles".
        String[] split = path.replaceAll("/storage/emulated/0/Android/data", "").split("/");
        StringBuilder sb = new StringBuilder(basicPath+"/document/primary%3AAndroid%2Fdata");
        for (String s : split) {
            if (s.length() != 0){
                sb.append("%2F").append(s);
            }
        }
        return sb.toString();
    }

    public static String changeToUri3(String path){
        // Unlike the other builders, this one uses the external storage documents authority
        // directly rather than basicPath, and a trailing slash remains as a trailing "%2F".
        String res = "content://com.android.externalstorage.documents/tree/primary%3A";
        String s = path.replace("/storage/emulated/0/", "").replace("/", "%2F");
        return res + s;
    }

}
