/*
 * Callback run when watermark processing ends: it returns result code 67 to the caller and closes
 * the screen.
 */
package app.scan.listener;

import com.cx.tool.activity.ImageAddLabelActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 简述: 水印界面处理完成后设置结果并关闭
 */
public final class ImageAddLabelDoneCallback extends Lambda implements Function1<Boolean, Unit> {

    public ImageAddLabelDoneCallback(ImageAddLabelActivity activity) {
        super(1);
        this.activity = activity;
    }

    public final ImageAddLabelActivity activity;

    @Override
    public Unit invoke(Boolean it) {
        // The Boolean is only unboxed, which throws on null. Its value does not change the
        // outcome, so both true and false report 67.
        it.booleanValue();
        activity.setResult(67);
        activity.finish();
        return Unit.INSTANCE;
    }
}
