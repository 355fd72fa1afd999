/*
 * Application class that sets up shared services at process start and exposes them through static
 * accessors: context, a main-thread Handler, cache and scan directories, a bitmap LruCache and the
 * package name. It also keeps a process-wide list of temporary image paths plus a single image
 * path that screens set and clear. Each static getter other than the image-path ones depends on
 * onCreate having run first.
 */
package com.valrobex.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.example.module_base.BaseMainApplication;
import com.tamsiree.rxkit.RxTool;
import com.valrobex.base.manage.DbManager;
import com.valrobex.base.util.DimensionUtil;
import com.valrobex.base.util.LogUtils;
import com.valrobex.base.util.SPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NewBaseApplication extends BaseMainApplication {

    private static Context mContext;
    private static Handler mHandler;

    public static File cachePathBag;
    public static File discernPathBag;
    private static Application sInstance;

    private static final List<String> moreImagePathList = new ArrayList<>();
    public static String ImagePath = "";
    private static String packName;

    public static void setMoreImagePathList(List<String> list) {
        // A null or empty list leaves the current paths untouched rather than clearing them.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Passing the held list itself would otherwise be emptied by clear before being copied,
        // losing its contents.
        if (list == moreImagePathList) {
            return;
        }
        moreImagePathList.clear();
        for (int i = 0; i < list.size(); i++) {
            addImagePath(list.get(i));
        }
    }
    public static void clearMoreImagePathList() {
        // Clears and logs only when something is stored, so repeated calls are silent.
        if ((!moreImagePathList.isEmpty()) || (!TextUtils.isEmpty(ImagePath))) {
            moreImagePathList.clear();
            ImagePath = "";
            LogUtils.showLog("清空了临时保存的图片路径");
        }
    }
    public static void addImagePath(String imagePath) {
        moreImagePathList.add(imagePath);
    }
    public static void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public static LruCache<String, Bitmap> mLruCache;
    /**
     * Computed at construction, before onCreate, in kilobytes; a 256 MB heap limit gives 262144
     * here and a 32768 KB cache below.
     */
    int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
    int cacheSize = maxMemory / 8;
    public static String getDiscernPath() {
        return discernPathBag.getPath();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        RxTool.init(this);

        cachePathBag = getExternalCacheDir();
        // Only builds the File path; no directory is created here.
        discernPathBag = new File(getExternalFilesDir(null).toString() + "/almighty_scanner");
        // Assigned before DbManager and DimensionUtil use it below.
        mContext = getApplicationContext();
        mHandler = new Handler(Looper.getMainLooper());
        SPUtil.init(this);
        registerActivityLifecycleCallbacks(new com.valrobex.base.util.ActivityCollector());
        DbManager.INSTANCE.initDb(mContext);
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Counts each bitmap in kilobytes to match cacheSize, so a 1 MB bitmap uses 1024
                // of the limit.
                return value.getByteCount() / 1024;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // Only bitmaps pushed out by the size limit are recycled; entries removed or
                // replaced explicitly stay usable, while a caller still holding an evicted bitmap
                // will find it recycled.
                if (evicted) {
                    if (oldValue != null && !oldValue.isRecycled()) {
                        oldValue.recycle();
                        LogUtils.e("回收资源");
                    }
                }
                LogUtils.showLog("evicted状态：" + evicted);
            }
        };

        DimensionUtil.initBmpSize(mContext);

        packName = getPackageName();
        LogUtils.d("packName=" + packName);

    }

    public static Handler getHandler() {
        return mHandler;
    }

    public static Context getContext() {
        return mContext;
    }

    public static List<String> getMoreImagePathList() {
        // Returns the live shared list, so a caller's changes affect every other user of it.
        return moreImagePathList;
    }

    public static String getPackName(){
        return packName;
    }

    public static Application getInstance() {
        // Throws NullPointerException with this message when called before onCreate has run.
        Objects.requireNonNull(sInstance, "please inherit BaseApplication or call setApplication.");
        return sInstance;
    }

}
