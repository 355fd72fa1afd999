package com.valrobex.androidscanner.moudle.ocr;

import android.content.Context;

import com.valrobex.androidscanner.common.app.CacheManager;
import com.valrobex.androidscanner.fromwjm.util.UtilsKt;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {
    /**
     * These three use fixed names in the app's internal files directory, so a new photo overwrites
     * the old one with the same name.
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    public static File getFrontFile(Context context) {
        return new File(context.getFilesDir(), "front.jpg");
    }

    public static File getVersoFile(Context context) {
        return new File(context.getFilesDir(), "verso.jpg");
    }




    /**
     * The name follows yyyy-MM-dd HH-mm-ss plus ".jpg" (no colons, which shared storage refuses in
     * names), so two calls in the same second return the
     * same path. This method does not create the directory.
     */
    public static String getSaveFile(){
        String format = "yyyy-MM-dd HH-mm-ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date();
        String path = CacheManager.SD_IMAGE_DIR + File.separator + UtilsKt.date2String(date, sdf)+".jpg";
        return path;
    }

}
