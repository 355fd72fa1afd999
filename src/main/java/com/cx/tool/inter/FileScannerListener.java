/*
 * Callbacks from the scan editor's control: the treatment buttons once setup ends, and the close,
 * saying whether it saved.
 */
package com.cx.tool.inter;

import com.cx.tool.bean.scan.FileCsBtnBean;

import java.util.List;

/**
 * What the scan editor hears from its FileScannerControl.
 */
public interface FileScannerListener {
    void onInitEnd(List<FileCsBtnBean> beans);

    /**
     * saved is a boxed Boolean, so null can arrive.
     */
    void onActivityClose(Boolean saved);
}
