/*
 * Holds the translation screen's views: back, the from and to language selectors with their
 * labels, ivChange, an editable source field inside a scroll view, the translated text and three
 * actions. Once setVariable receives an OcrDataVM, every change of its translateResult is shown in
 * contentTranslateTv without the screen setting it. The source field, language labels and actions
 * are not bound, so the screen must handle them.
 */
package com.valrobex.androidscanner.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.chad.library.BR;
import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.moudle.ocr.model.OcrDataVM;

/**
 * Binding of layout activity_translate, as the data-binding generator writes it: the result view
 * shows the model's translation.
 */
public class ActivityTranslateBinding extends ViewDataBinding {
    public final TextView backTv;
    public final LinearLayout fromLanguageLl;
    public final TextView fromLanguageTv;
    public final TextView ivChange;
    public final LinearLayout toLanguageLl;
    public final TextView toLanguageTv;
    public final ScrollView contentScroll;
    /**
     * An EditText, so the user can change the text shown, but nothing here copies those edits into
     * the model, so they must be read from the view itself.
     */
    public final EditText contentTv;
    public final TextView copyTv;
    public final TextView contentTranslateTv;
    public final TextView copy1Tv;
    public final TextView exportTv;
    protected OcrDataVM mViewModel;

    public ActivityTranslateBinding(View root) {
        super(root);
        backTv = root.findViewById(R.id.back_tv);
        fromLanguageLl = root.findViewById(R.id.from_language_ll);
        fromLanguageTv = root.findViewById(R.id.from_language_tv);
        ivChange = root.findViewById(R.id.iv_change);
        toLanguageLl = root.findViewById(R.id.to_language_ll);
        toLanguageTv = root.findViewById(R.id.to_language_tv);
        contentScroll = root.findViewById(R.id.content_scroll);
        contentTv = root.findViewById(R.id.content_tv);
        copyTv = root.findViewById(R.id.copy_tv);
        contentTranslateTv = root.findViewById(R.id.content_translate_tv);
        copy1Tv = root.findViewById(R.id.copy_1_tv);
        exportTv = root.findViewById(R.id.export_tv);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != BR.viewModel) {
            return false;
        }
        // Runs before the new observe call, so whatever clearObservers drops cannot include the
        // observer added for this model.
        clearObservers();
        OcrDataVM vm = (OcrDataVM) value;
        mViewModel = vm;
        // translateResult is read again inside the callback each time it fires, so the view shows
        // the latest translation rather than the value at bind time.
        observe(vm.translateResult, () -> contentTranslateTv.setText(vm.translateResult.get()));
        return true;
    }
}
