/*
 * Computes the app's folder paths on external storage and creates them, and offers static helpers
 * for files, images, PDFs and sharing. SD_DIR is set once, at class load, from getPath(), and the
 * other folder constants are built from it; on Android 11 and above this reads
 * BaseMainApplication.application, so that field must be set before CacheManager is first used.
 * Constructing an instance deletes a folder named "Twx-File_" and creates the folder tree. The
 * static helpers cover several tasks: reading and writing text in GBK or UTF-8, brightening or
 * greying images, drawing a view onto a one-page PDF or a bitmap, sending text or files to the
 * system share chooser, and writing text into a .doc template.
 */
package com.valrobex.androidscanner.common.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.pdf.PdfDocument;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.example.module_base.BaseMainApplication;
import com.valrobex.androidscanner.common.utils.PackageUtils;
import com.valrobex.base.util.LogUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;

import me.goldze.mvvmhabit.base.BaseApplication;
import me.goldze.mvvmhabit.utils.ImageUtils;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;

public class CacheManager {
    private static final String TAG = CacheManager.class.getCanonicalName();

    /**
     * 存储根目录
     *
     * @hide
     */
    public static final String SD_DIR = getPath();
    /**
     * 应用的所有数据文件夹
     *
     * @hide
     */
    public static final String SD_APP_DIR = SD_DIR + "/Twx-File";
    /**
     * 日志文件夹路径
     *
     * @hide
     */
    public static final String SD_LOG_DIR = SD_APP_DIR + "/log";
    /**
     * 报错数据
     *
     * @hide
     */
    public static final String SD_CRASH_DIR = SD_APP_DIR + "/crash";
    /**
     * 保存目录文件夹
     *
     * @hide
     */
    public static final String SD_SAVE_DIR = SD_APP_DIR + "/save";
    /**
     * 图片缓存目录
     *
     * @hide
     */
    public static final String SD_IMAGE_DIR = SD_APP_DIR + "/image";

    /**
     * Creating an instance is what builds the folder tree; the static path constants alone do not
     * create any folders.
     */
    public CacheManager() {
        init();
    }

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public void init() {
        // Removes the sibling folder whose name ends in an underscore before the current tree is
        // created.
        FileUtil.deleteDirectory(SD_DIR + "/Twx-File_");
        //创建app所有分类目录
        createProjectDir();
    }
    /**
     * Runs as the initializer of SD_DIR; from API 30 it uses the app-specific external files
     * folder, and below that the shared external storage root.
     */
    private static String getPath(){
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //android 11 起使用应用专属目录
            path = BaseMainApplication.application.getExternalFilesDir(null).getPath();
        } else {
            path = Environment.getExternalStorageDirectory().getPath();
        }
        return  path;
    }

    /**
     * 创建项目目录
     *
     * @hide
     */
    private void createProjectDir() {
        // When FileUtil reports no SD card, no folders are created, and later writes into these
        // paths depend on the folders existing by other means.
        if (!FileUtil.hasSDCard())
            return;

        // 创建目录文件
        File appDir = new File(SD_APP_DIR);
        File logDir = new File(SD_LOG_DIR);
        File saveDir = new File(SD_SAVE_DIR);
        File crashDir = new File(SD_CRASH_DIR);
        File imageDir = new File(SD_IMAGE_DIR);
        FileUtil.mkdirs(appDir);
        FileUtil.mkdirs(logDir);
        FileUtil.mkdirs(saveDir);
        FileUtil.mkdirs(crashDir);
        FileUtil.mkdirs(imageDir);
    }

    /**
     * 将数据以GBK编码保存到文本中
     */
    public static void writeLocalTargetFile(String jsonStr, String folderPath) {
        BufferedWriter bw = null;
        try {
            File target_file = new File(folderPath);
            // The old file is removed first, so after a successful write the file holds only
            // jsonStr.
            if (target_file.exists()) target_file.delete();
            // The text is encoded as GBK, so it must be read back with readLocalTargetFile, not
            // readLocalFile; any exception here is printed and swallowed, and the caller gets no
            // signal.
            OutputStreamWriter os = new OutputStreamWriter(new FileOutputStream(folderPath), Charset.forName("gbk"));
            bw = new BufferedWriter(os, 1024);
            bw.write(jsonStr);
            bw.flush();
            bw.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文本内数据（GBK编码）
     *
     * @param folderPath
     * @return
     */
    public static String readLocalTargetFile(String folderPath) {
        String jsonStr = "";
        try {
            File conf_file = new File(folderPath);
            if (conf_file.exists()) {
                FileInputStream fis = new FileInputStream(folderPath);
                // available() serves as the file length here, and the whole file is read into one
                // buffer with a single read call.
                int len = fis.available();
                byte[] b = new byte[len];
                fis.read(b);
                // Decodes as GBK to match writeLocalTargetFile; an empty string is returned when
                // the file is missing or reading fails.
                jsonStr = new String(b, "gbk");
                fis.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * 读取Json内数据
     *
     * @param folderPath
     * @return
     */
    public static String readLocalFile(String folderPath) {
        String jsonStr = "";
        try {
            if (new File(folderPath).exists()) {
                FileInputStream fis = new FileInputStream(folderPath);
                int len = fis.available();
                byte[] b = new byte[len];
                fis.read(b);
                // The UTF-8 counterpart of readLocalTargetFile; a GBK file decoded here gives
                // wrong characters for any non-ASCII text.
                jsonStr = new String(b, "UTF-8");
                fis.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * 删除文件
     */
    public static void delJsonFile(String folderPath) {
        try {
            File target_file = new File(folderPath);
            // A missing file is a no-op, and the boolean returned by delete is ignored.
            if (target_file.exists()) target_file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void changeLight(ImageView imageView, int brightness) {
        ColorMatrix cMatrix = new ColorMatrix();
        // The fifth column adds brightness to red, green and blue on the 0–255 scale, with alpha
        // unchanged and results clamped; for example, 50 turns red 200 into 250 and red 230 into
        // 255, while a negative value darkens.
        cMatrix.set(new float[]{1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0});

        // Replaces any color filter the ImageView already had; the drawable's pixels are not
        // changed.
        imageView.setColorFilter(new ColorMatrixColorFilter(cMatrix));
    }

    public static Bitmap convertToBlackWhite(Bitmap bmp) {
        Bitmap thumbnail = null;
        if (bmp != null) {
            //边长
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            // One int per pixel; a 4000×3000 bitmap needs 12,000,000 ints, about 48 MB.
            int[] pixels = new int[width * height]; // 通过位图的大小创建像素点数组

            bmp.getPixels(pixels, 0, width, 0, 0, width, height);
            // Every output pixel is forced fully opaque, whatever its source alpha.
            int alpha = 0xFF << 24;
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    int grey = pixels[width * i + j];

                    // Extracts the 8-bit channels and ignores the top alpha byte.
                    int red = ((grey & 0x00FF0000) >> 16);
                    int green = ((grey & 0x0000FF00) >> 8);
                    int blue = (grey & 0x000000FF);

                    // Weighted luminance; red 200, green 100 and blue 50 give 60 + 59 + 5.5 =
                    // 124.5, truncated to 124.
                    grey = (int) (red * 0.3 + green * 0.59 + blue * 0.11);
                    // Writes the same grey value into red, green and blue.
                    grey = alpha | (grey << 16) | (grey << 8) | grey;
                    pixels[width * i + j] = grey;
                }
            }
            // RGB_565 stores red and blue in 5 bits and green in 6, so the grey levels are
            // quantized and any alpha is dropped.
            Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            outBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            //按原尺寸生成缩略图
            thumbnail = ThumbnailUtils.extractThumbnail(outBitmap, width, height);
        }
        return thumbnail;
    }

    /**
     * 将view绘制到pdf并保存
     *
     * @param targetView
     * @param saveFile
     */
    public static void generatePdf(View targetView, String saveFile) {
        LogUtils.i("------generatePdf------" + targetView.getWidth() + "------------" + targetView.getHeight());
        // A view not yet laid out has zero size, and then no file is written.
        if (targetView.getWidth() > 0 & targetView.getHeight() > 0) {
            PdfDocument document = new PdfDocument();
            // The page is as many PDF points as the view has pixels, and it is page number 1.
            PdfDocument.Page pageInfo = document.startPage(new PdfDocument.PageInfo.Builder(targetView.getWidth(), targetView.getHeight(), 1).create());
            // Drawing must happen between startPage and finishPage, or the page stays blank.
            targetView.draw(pageInfo.getCanvas());
            document.finishPage(pageInfo);
            File targetF = new File(saveFile);
            if (targetF.exists()) targetF.delete();
            try (FileOutputStream out = new FileOutputStream(targetF)) {
                document.writeTo(out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Releases the document after writing; a failed write is only printed.
            document.close();
        }
    }

    /**
     * 按指定页面尺寸将view绘制到pdf并保存
     *
     * @param width
     * @param height
     * @param targetView
     * @param saveFile
     */
    public static void generatePdfImg(int width, int height, View targetView, String saveFile) {
        // Unlike generatePdf, the page size comes from the caller, so the view can be drawn onto a
        // page larger or smaller than the view itself.
        if (width > 0 & height > 0 & targetView != null) {
            PdfDocument document = new PdfDocument();
            PdfDocument.Page pageInfo = document.startPage(new PdfDocument.PageInfo.Builder(width, height, 1).create());
            targetView.draw(pageInfo.getCanvas());
            document.finishPage(pageInfo);
            File targetF = new File(saveFile);
            if (targetF.exists()) targetF.delete();
            try (FileOutputStream out = new FileOutputStream(targetF)) {
                document.writeTo(out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            document.close();
        }
    }


    /**
     * 分享文字
     *
     * @param ctx
     * @param text
     */
    public static void shareMsg(Context ctx, String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");

        // The subject and the chooser title both come from the APP_NAME meta-data entry.
        share.putExtra(Intent.EXTRA_SUBJECT, PackageUtils.getAppMetaData(ctx, "APP_NAME"));
        share.putExtra(Intent.EXTRA_TEXT, text);
        // NEW_TASK lets a non-Activity Context start the chooser.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(Intent.createChooser(share, PackageUtils.getAppMetaData(ctx, "APP_NAME")));
    }

    //调用系统方法分享文件
    public static void shareFile(Context context, File file) {
        if (null != file && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);//设置分享行为
            // The authority must match a FileProvider declared as package name plus
            // ".fileprovider", and the file must lie under that provider's configured paths, or
            // getUriForFile throws IllegalArgumentException.
            Uri contentUri = FileProvider.getUriForFile(context, BaseApplication.getPackName() + ".fileprovider", file);//协议为content://
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//允许目标应用临时访问这个Uri
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            intent.setType(getMimeType(file.getAbsolutePath()));
            // setFlags replaces every flag set so far, including the read grant added above, so
            // the grant has to be added again on the next line.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//非activity必须有这个
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, PackageUtils.getAppMetaData(context, "APP_NAME")));
        }
    }
    //读取文件的mime类型，失败时返回 */*
    public static String getMimeType(String url) {
        String mime = "*/*";
        if (url != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(url);
                // If the source opens but has no MIME entry, extractMetadata returns null, and
                // null is what gets returned.
                mime = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (RuntimeException e) {
            }
        }
        return mime;
    }

    /**
     * view生成bitmap进行保存
     *
     * @param context
     * @param targetView
     */
    public static boolean viewSaveToImage(Context context, View targetView) {
        targetView.setDrawingCacheEnabled(true);
        targetView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        targetView.setDrawingCacheBackgroundColor(Color.BLACK);
        // The bitmap comes from loadBitmapFromView, which draws the view directly into a new
        // bitmap.
        Bitmap drawBitmap = loadBitmapFromView(targetView);
        String title = ImageUtils.generateFileName();
        try {
            title += ".JPEG";
            // true is returned only when external storage is mounted and saveImageToSD throws no
            // IOException; the file is named by ImageUtils, ends in ".JPEG", is saved at quality
            // 95 into ImageUtils.SD_PATH.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = ImageUtils.SD_PATH;
                ImageUtils.saveImageToSD(context, path + title, drawBitmap, 95);
                return true;
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * 将View转换成bitmap
     *
     * @param v
     * @return
     */
    public static Bitmap loadBitmapFromView(View v) {// 将View转换成图片
        // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height, so the
        // view must already be laid out; ARGB_8888 keeps transparent areas transparent.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    public static void writeToDoc(Context context, String str, String savePath) {
        try {
            // Needs a binary Word .doc named template.doc in the assets; HWPFDocument reads only
            // that older .doc format.
            InputStream in = context.getResources().getAssets()
                    .open("template.doc");
            HWPFDocument doc = new HWPFDocument(in);
            Range bodyRange = doc.getRange();
            // The text is inserted at the start of the body, ahead of whatever the template
            // already contains.
            bodyRange.insertBefore(str);
            FileOutputStream out = new FileOutputStream(savePath);
            doc.write(out);
            // Both streams are closed through the null-tolerant helpers below, which print and
            // swallow IOException.
            closeStream(out);
            closeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void closeStream(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void closeStream(OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
