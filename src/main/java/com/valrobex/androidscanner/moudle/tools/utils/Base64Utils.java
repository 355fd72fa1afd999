/*
 * Static helpers that convert images between Bitmap objects, files and Base64 text using Android's
 * Base64 codec. Failures are caught and reported as a null result or false instead of propagating.
 * Both encoders use Base64.DEFAULT, which inserts line breaks into long output.
 */
package com.valrobex.androidscanner.moudle.tools.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Utils {
    /**
     * 将Bitmap转化为Base64编码
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // Stays null when the bitmap is null or writing fails, and that null is what the caller
        // receives.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                //使用 JPEG 格式将压缩图像压缩到指定的输出流中。
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                // Closing a ByteArrayOutputStream leaves its buffer intact, so toByteArray still
                // returns the compressed data, and the second close in finally is harmless.
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                //最后返回一个经过编码处理成base64里面的图片，
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;  //返回base64的图片。
    }

    /**
     * 将Base64编码转化为位图
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        // Malformed Base64 makes decode throw IllegalArgumentException, and bytes that are not a
        // supported image make decodeByteArray return null.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 图片转Base64码
     */
    public static String imageToBase64(String imageFile) {
        // A null or empty path returns null without touching the file system, as does any
        // exception while opening or reading.
        if (TextUtils.isEmpty(imageFile))
            return null;
        FileInputStream is = null;
        byte[] data;
        String result = null;
        try {
            is = new FileInputStream(imageFile);
            // The array is sized from available() and filled by a single read call.
            int length = is.available();
            data = new byte[length];
            is.read(data);
            result = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Writes the decoded bytes to filePath, replacing any existing file; returns true only when
     * write and close both succeed.
     */
    public static boolean base64ToFile(String base64Data, String filePath) {
        byte[] decode = Base64.decode(base64Data, Base64.NO_WRAP);
        for (int i = 0; i < decode.length; i++) {
            if (decode[i] < 0) {
                decode[i] += 256;
            }
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(filePath);

            out.write(decode);
            out.flush();
            out.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
        return false;
    }
}
