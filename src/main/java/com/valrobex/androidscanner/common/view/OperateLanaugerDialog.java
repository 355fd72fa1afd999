/*
 * setItem must be called before the dialog is first shown, because onCreate builds one row per
 * item from the list as it stands then, and rows are never rebuilt. The dialog keeps its own copy
 * of the items, so later changes to the caller's list do not show. A tap closes the dialog and
 * then calls the listener.
 */
package com.valrobex.androidscanner.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.androidscanner.R;
import com.valrobex.androidscanner.common.entity.LanguageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of languages; tapping one hands it to the listener and closes the dialog.
 */
public class OperateLanaugerDialog extends Dialog {

    public interface OnLanguageSelectListener {
        void onLanguageSelected(LanguageInfo languageInfo);
    }

    /**
     * Cleared before addAll, so a second setItem replaces the items instead of appending to them.
     */
    private final List<LanguageInfo> items = new ArrayList<>();
    /**
     * Set together with the items by setItem.
     */
    private OnLanguageSelectListener listener;

    public OperateLanaugerDialog(Context context) {
        super(context);
    }

    public void setItem(List<LanguageInfo> items, OnLanguageSelectListener listener) {
        this.items.clear();
        this.items.addAll(items);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_language_list);
        // A transparent window background lets only the layout's own background show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LinearLayout list = findViewById(R.id.language_list);
        for (LanguageInfo item : items) {
            // Inflated with the list as parent but not attached, so the row gets LinearLayout
            // layout params; addView below attaches it.
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_language_name, list, false);
            row.setText(item.getName());
            row.setOnClickListener(v -> {
                // Dismissed before the listener runs, so the dialog is already closing whatever
                // the listener does next.
                dismiss();
                // item is the loop variable captured per row, so each row reports its own
                // language.
                listener.onLanguageSelected(item);
            });
            list.addView(row);
        }
    }
}
