/*
 * Saves a bitmap as a PNG to the shared image collection through MediaStore. It records a path in
 * a subfolder of the public Pictures directory along with name, type, dates, byte size and
 * dimensions. The image is compressed twice: once into memory only to measure the SIZE value, then
 * into the stream the resolver opens for the inserted row. It returns the new content URI, or null
 * when insertion fails or any step throws.
 */
package com.valrobex.base.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class GalleryFileSaver {

    public static final String PIC_DIR_NAME = "sc_almighty_scanner";
    /**
     * Resolved once, when the class is initialised.
     */
    private static File mPicDir;
    static {
        mPicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                PIC_DIR_NAME);
    }

    /**
     * 存图片到媒体库（图库）
     * @return 返回图片uri，失败时返回null
     */
    public static Uri saveBitmapToGallery(Context context, String picName, Bitmap img){
        Uri uri = null;

        OutputStream os = null;
        try {
            // step 1: 计算conver byte大小
            ByteArrayOutputStream baos = new ByteArrayOutputStream(3686400);
            img.compress(Bitmap.CompressFormat.PNG, 100, baos);
            long imgSize = baos.size();
            baos.close();

            // step 2: 计算converted文件的路径
            mPicDir.mkdirs();
            File appConvertedImage = new File(mPicDir, picName);

            String convertedfilePath = appConvertedImage.getAbsolutePath();
            ContentValues values = new ContentValues();

            // step 3: 插入媒體庫
            ContentResolver resolver = context.getContentResolver();
            // This path is only recorded in the row. The pixels are written through the resolver's
            // stream, not directly to this File.
            values.put(MediaStore.Images.Media.DATA, convertedfilePath);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, picName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // DATE_ADDED and DATE_MODIFIED hold seconds, DATE_TAKEN milliseconds.
            long date = (System.currentTimeMillis())/1000;//秒为单位
            values.put(MediaStore.Images.Media.DATE_ADDED, date);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, date);
            // The value is converted back from whole seconds, so the sub-second part is lost:
            // 12345 ms becomes 12 s and then 12000 ms.
            values.put(MediaStore.Images.Media.DATE_TAKEN, date * 1000);
            values.put(MediaStore.Images.Media.SIZE, imgSize); // bytes
            values.put(MediaStore.Images.Media.WIDTH, img.getWidth());
            values.put(MediaStore.Images.Media.HEIGHT, img.getHeight());

            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null URI means the provider refused the row, and nothing is written.
            if(uri == null){
                return null;
            }

            // step 4: 把converted写入媒体库
            os = resolver.openOutputStream(uri);
            // PNG is lossless, so the quality value 100 is ignored.
            img.compress(Bitmap.CompressFormat.PNG, 100, os);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }finally {
            try {
                // The finally block runs on every exit, including the early returns, and closes
                // the stream only if it was opened.
                if(os != null) {
                    os.flush();
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return uri;
    }
}
