/*
 * Runnable that ends image-to-text recognition: it closes the activity's loading dialog and, when
 * no text was recognized, shows a toast saying so.
 */
package app.scan.listener;

import com.cx.tool.activity.ImageBeWordActivity;
import com.cx.tool.activity.MBaseActivity;

import android.content.Context;

import com.example.module_base.utils.ToastUtil;

/**
 * 简述: 图片转文字结束后关闭加载框，未识别到文字时提示
 */
public final class WordRecognizeResultTask implements Runnable {
    public final boolean success;
    public final Context callback;
    public final ImageBeWordActivity activity;

    public WordRecognizeResultTask(
            ImageBeWordActivity activity, boolean success, Context callback) {
        this.activity = activity;
        this.success = success;
        this.callback = callback;
    }

    @Override
    public final void run() {
        activity.getLoadingDialog().dismiss();
        // A false flag only adds the toast; the dialog closes in both cases.
        if (!this.success) {
            ToastUtil.showToast("没有识别到文字");
        }
    }
}
