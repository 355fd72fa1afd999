/*
 * Callback that finishes saving on the enhance result screen: it shows a saved-to-My-Documents
 * tip, closes the loading dialog, then finishes the activity.
 */
package app.scan.listener;

import com.cx.tool.activity.EnhanceResultActivity;

import app.common.util.TipUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 简述: 提示已保存至我的文档，关闭加载框后退出
 */
public final class SavedToDocumentsTask extends Lambda implements Function0<Unit> {
    public final EnhanceResultActivity activity;

    public SavedToDocumentsTask(EnhanceResultActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        TipUtil.showTip(activity.getContext(), "已成功保存至我的文档");
        // The dialog is dismissed before finish so that it is not left on a closing window.
        activity.getLoadingDialog().dismiss();
        activity.finish();
        return Unit.INSTANCE;
    }
}
