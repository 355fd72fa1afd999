/*
 * Click handler for the PDF-to-long-image tool. It stores the tool name in a shared reference,
 * then opens the target activity with the same name under PDF_TOOL_KEY.
 */
package app.scan.listener;

import android.view.View;

import com.cx.tool.activity.MBaseActivity;
import com.cx.tool.activity.PDFToolActivity;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Ref;

/**
 * 简述: 点击PDF输出长图
 */
public final class PdfSaveLongImageClick implements View.OnClickListener {
    /**
     * This is a shared Ref cell, so the write in onClick is seen by every holder of the same
     * reference.
     */
    public final Ref.ObjectRef<String> model;
    public final PDFToolActivity activity;
    public final Class targetClass;

    public PdfSaveLongImageClick(
            Ref.ObjectRef<String> model,
            PDFToolActivity activity,
            Class cls
    ) {
        this.model = model;
        this.activity = activity;
        this.targetClass = cls;
    }

    @Override
    public final void onClick(View v) {
        model.element = "PDF输出长图";
        // openActivity$default is Kotlin's default-argument bridge; mask 4 leaves the third
        // parameter at its default.
        MBaseActivity.openActivity$default(activity, targetClass,
                MapsKt.mapOf(new Pair<>("PDF_TOOL_KEY", "PDF输出长图")), null, 4, null);
    }
}
