/*
 * Callback that receives the file the user picked and starts that file's conversion on the
 * activity.
 */
package app.scan.listener;

import com.cx.tool.activity.ChoiceConversionPdfActivity;

import app.file.model.FileItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 简述: 选择文件转为PDF回调
 */
public final class ChoiceConversionPdfCallback extends Lambda implements Function1<FileItem, Unit> {
    public final ChoiceConversionPdfActivity activity;

    public ChoiceConversionPdfCallback(ChoiceConversionPdfActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(FileItem it) {
        // conversionType is read from the activity when the callback runs, not when it is built,
        // so a later change on the activity still applies.
        this.activity.startConversion(it, this.activity.conversionType);
        return Unit.INSTANCE;
    }
}
