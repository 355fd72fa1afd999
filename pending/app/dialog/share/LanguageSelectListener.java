/*
 * Handles a tap on one language row. It pushes the chosen language into the ImageCutActivity
 * behind the dialog's listener: it stores the code, shows the name in the label, and closes the
 * language dialog. Nothing happens if no listener is registered.
 */
package app.dialog.share;

import android.view.View;
import android.widget.TextView;

import activity.LanguageTarget;

import com.valrobex.base.activity.ImageCutActivity;
import com.valrobex.base.dialog.WordDiscernLanguageDialog;

public final class LanguageSelectListener implements View.OnClickListener {
    public final WordDiscernLanguageDialog.LanguageAdapter adapter;
    public final String[] languages;

    public LanguageSelectListener(WordDiscernLanguageDialog.LanguageAdapter languageAdapter, String[] language) {
        this.adapter = languageAdapter;
        this.languages = language;
    }

    @Override
    public final void onClick(View view) {
        String[] language = this.languages;
        WordDiscernLanguageDialog.OnLanguageSelectedListener listener = adapter.this$0.onLanguageSelectedListener;
        if (listener != null) {
            // Each language entry holds the code at index 0 and the display name at index 1.
            String languageName = language[1];
            String languageCode = language[0];
            // The cast requires the registered listener to be a LanguageTarget. Any other
            // implementation throws ClassCastException here.
            LanguageTarget languageTarget = (LanguageTarget) listener;
            ImageCutActivity imageCutActivity = languageTarget.activity;
            TextView textView = languageTarget.languageView;
            int stateFlag = ImageCutActivity.stateFlag;
            imageCutActivity.languageCode = languageCode;
            textView.setText(languageName);
            imageCutActivity.getLanguageDialog().dismiss();
        }
    }
}
