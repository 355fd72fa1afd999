/*
 * Applies the language picked in the dialog to the translate screen: it shows the language's name
 * in the binding's language text and stores the chosen LanguageInfo on the activity.
 */
package app.ui.scan;

import com.valrobex.androidscanner.common.entity.LanguageInfo;
import com.valrobex.androidscanner.common.view.OperateLanaugerDialog;
import com.valrobex.androidscanner.databinding.ActivityTranslateBinding;
import com.valrobex.androidscanner.moudle.scan.TranslateActivity;

public final class LanguageSelectListener implements OperateLanaugerDialog.OnLanguageSelectListener {
    public final TranslateActivity activity;

    public LanguageSelectListener(TranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLanguageSelected(LanguageInfo languageInfo) {
        ((ActivityTranslateBinding) activity.binding).languageText.setText(languageInfo.getName());
        // Each new selection replaces the one stored before it.
        activity.selectedLanguage = languageInfo;
    }
}
