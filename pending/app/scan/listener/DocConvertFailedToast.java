/*
 * Runnable that shows a toast saying document conversion failed, using the held activity as the
 * toast's context.
 */
package app.scan.listener;

import app.file.helper.ToastUtil;

/**
 * 简述: 文档转换失败提示
 */
public final class DocConvertFailedToast implements Runnable {
    public final BaseContext activity;

    public DocConvertFailedToast(BaseContext activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ToastUtil.show(this.activity, "文档转换失败");
    }
}
