/*
 * A demo view whose shutter button uses no camera. It decodes two bundled sample pictures, saves
 * each one as an image file and adds both paths to the page list its host passed in. The host's
 * EndCallBack gets start before any work, then success and end after both files are written.
 */
package com.baidu.camera.ui.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.camera.ui.R;
import com.valrobex.base.manage.DocumentManage;
import com.valrobex.base.util.CustomFileUtil;

import java.io.File;
import java.util.List;

/**
 * The first-use demo of the document camera: it shows the sample card, and its shutter "shoots"
 * the sample's two sides into the page list, then reports start, success and end.
 */
public class ItemTestFunctionView extends FrameLayout {
    /**
     * The host owns this list, and it is changed in place. It must be set before the shutter is
     * tapped, because takeSample reads its size and adds to it.
     */
    private List<String> saveMorePathList;
    private EndCallBack endCallBack;

    public ItemTestFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.item_test_function, this);
        findViewById(R.id.test_take_photo).setOnClickListener(v -> takeSample());
    }

    public void setSaveMorePathList(List<String> saveMorePathList) {
        this.saveMorePathList = saveMorePathList;
    }

    public void setOnEndCallBack(EndCallBack endCallBack) {
        this.endCallBack = endCallBack;
    }

    private void takeSample() {
        if (endCallBack != null) endCallBack.startCallBack();
        new File(DocumentManage.imageSavePath).mkdirs();
        for (int res : new int[]{R.mipmap.sfz_test_front, R.mipmap.sfz_test_back}) {
            Bitmap sample = BitmapFactory.decodeResource(getResources(), res);
            // The name counts from the list's current size. With an empty list, the front is named
            // from 证件扫描0 and, after the first add, the back from 证件扫描1.
            String path = CustomFileUtil.INSTANCE.getUsuallyImagePath("证件扫描" + saveMorePathList.size());
            CustomFileUtil.INSTANCE.saveFile(sample, path);
            saveMorePathList.add(path);
        }
        if (endCallBack != null) {
            endCallBack.successCallBack();
            endCallBack.endCallBack();
        }
    }

    public interface EndCallBack {
        void startCallBack();

        void successCallBack();

        void endCallBack();
    }
}
