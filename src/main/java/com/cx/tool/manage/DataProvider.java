/*
 * Builds the lists the scan screens start from and converts between them. Page paths come from
 * shared application state and become ImageShowBean grid items with a leading add tile. They then
 * go back to plain paths and on to bitmaps through the shared cache. Every method is static and
 * returns a new list.
 */
package com.cx.tool.manage;

import android.graphics.Bitmap;

import com.cx.tool.R;
import com.cx.tool.bean.scan.BitmapCsType;
import com.cx.tool.bean.scan.FileCsBtnBean;
import com.cx.tool.bean.scan.ImageRankEnum;
import com.cx.tool.bean.scan.ImageShowBean;
import com.cx.tool.bean.scan.PuzzleBtnBean;
import com.valrobex.base.NewBaseApplication;
import com.valrobex.base.bean.BaseBmpBean;
import com.valrobex.base.constant.CameraTakeState;
import com.valrobex.base.util.CustomFileUtil;
import com.valrobex.base.viewmodel.CameraViewModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the scan screens work on: the pages in hand, the treatment and collage buttons, and the
 * conversions between paths, beans and bitmaps.
 */
public class DataProvider {

    /**
     * The pages in hand: the multi-page list while shooting several pages, else the single page.
     */
    public static List<String> getImgPathList() {
        // Copies the shared list, so changes to the result leave the shared list untouched.
        if (CameraViewModel.INSTANCE.getCameraViewModel().getValue() == CameraTakeState.DuoZhangTake) {
            return new ArrayList<>(NewBaseApplication.getMoreImagePathList());
        }
        List<String> list = new ArrayList<>();
        list.add(NewBaseApplication.ImagePath);
        return list;
    }

    /**
     * The four treatment buttons for one page, all on the same path, with the original first and
     * chosen.
     */
    public static List<FileCsBtnBean> getFileCsBtnBeanList(String imagePath) {
        List<FileCsBtnBean> list = new ArrayList<>();
        list.add(new FileCsBtnBean("原图", BitmapCsType.YtBitmap, imagePath, true));
        list.add(new FileCsBtnBean("增强", BitmapCsType.ZqBitmap, imagePath, false));
        list.add(new FileCsBtnBean("灰度", BitmapCsType.HdBitmap, imagePath, false));
        list.add(new FileCsBtnBean("黑白", BitmapCsType.HbBitmap, imagePath, false));
        return list;
    }

    /**
     * Each name gives the picture count, columns × rows, so RANK2_3 is 2 × 3 = 6. RANK1_2 and
     * RANK3_2 are not offered, and RANK3_1 starts chosen.
     */
    public static List<PuzzleBtnBean> getPuzzleBtnBeanList() {
        List<PuzzleBtnBean> list = new ArrayList<>();
        list.add(new PuzzleBtnBean(R.mipmap.pz_1_1, "1张", ImageRankEnum.RANK1_1, false));
        list.add(new PuzzleBtnBean(R.mipmap.pz_2_1, "2张", ImageRankEnum.RANK2_1, false));
        list.add(new PuzzleBtnBean(R.mipmap.pz_3_1, "3张", ImageRankEnum.RANK3_1, true));
        list.add(new PuzzleBtnBean(R.mipmap.pz_2_2, "4张", ImageRankEnum.RANK2_2, false));
        list.add(new PuzzleBtnBean(R.mipmap.pz_2_3, "6张", ImageRankEnum.RANK2_3, false));
        return list;
    }

    /**
     * Pages of a saved record, whose paths are joined by "/#/".
     */
    public static List<String> jxLocalData(String filePath) {
        // A null path gives an empty list; otherwise the result is a copy the caller may change.
        if (filePath == null) return new ArrayList<>();
        return new ArrayList<>(CustomFileUtil.INSTANCE.toLocalPathList(filePath));
    }

    /**
     * The "add more" tile first, then one bean a page numbered from 1.
     */
    public static List<ImageShowBean> toImageShowBean(List<String> pathList) {
        List<ImageShowBean> list = new ArrayList<>();
        // The empty path marks the add tile, which toStringImagePath later drops.
        list.add(new ImageShowBean(0, ""));
        addImageShowBean(pathList, list);
        return list;
    }

    public static void addImageShowBean(List<String> pathList, List<ImageShowBean> imageList) {
        for (String path : pathList) {
            // The index is the list size at that moment, so numbering continues from what is
            // already there: one page added to [tile, p1, p2] gets index 3.
            imageList.add(new ImageShowBean(imageList.size(), path));
        }
    }

    public static List<String> toStringImagePath(List<ImageShowBean> imageList) {
        List<String> list = new ArrayList<>();
        for (ImageShowBean bean : imageList) {
            // Skips empty paths, which drops the add tile.
            if (!bean.getPath().isEmpty()) list.add(bean.getPath());
        }
        return list;
    }

    /**
     * Each page's bitmap, from the cache when a treated one is there, else from its file.
     */
    public static List<BaseBmpBean> toBitmapList(List<String> pathList) {
        List<BaseBmpBean> list = new ArrayList<>();
        for (String path : pathList) {
            Bitmap bitmap = NewBaseApplication.mLruCache.get(path);
            if (bitmap == null) bitmap = CustomFileUtil.INSTANCE.getBitmap(path);
            // Pages with neither a cached nor a readable bitmap are skipped, so the result can be
            // shorter than the input and positions need not line up.
            if (bitmap != null) list.add(new BaseBmpBean(path, bitmap));
        }
        return list;
    }

    public static byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes as JPEG at quality 90; JPEG keeps no alpha, so transparent areas are not
        // preserved.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
