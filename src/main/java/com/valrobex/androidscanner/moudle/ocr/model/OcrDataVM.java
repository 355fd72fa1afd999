/*
 * A view model holding the OCR result state that screens observe: a retry flag, the ID card side,
 * and a translated text field bound by data binding. The setters post with LiveData.setValue, so
 * they must be called on the main thread.
 */
package com.valrobex.androidscanner.moudle.ocr.model;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cx.translate.net.BaiduApi;
import com.valrobex.androidscanner.common.entity.LanguageInfo;
import com.valrobex.androidscanner.logic.data.repositor.AASDataRepository;

import kotlin.Unit;
import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.utils.ToastUtils;

/**
 * Model of the OCR result screens and the translate screen: whether a result is shown, which
 * side of an ID card was read, and the translation of the text.
 */
public class OcrDataVM extends BaseViewModel<AASDataRepository> {

    public enum IdCardState {
        NONE, FRONT, VERSO
    }

    /**
     * Has no starting value, so observers see nothing until setShowRetry is first called;
     * idCardState, by contrast, starts at NONE.
     */
    private final MutableLiveData<Boolean> showRetry = new MutableLiveData<>();
    private final MutableLiveData<IdCardState> idCardState = new MutableLiveData<>(IdCardState.NONE);
    /** The translated text, bound to the translate screen's result view. */
    public final ObservableField<String> translateResult = new ObservableField<>();

    public OcrDataVM(@NonNull Application application, AASDataRepository model) {
        super(application, model);
    }

    public LiveData<Boolean> showRetry() {
        return showRetry;
    }

    public void setShowRetry(boolean show) {
        showRetry.setValue(show);
    }

    public LiveData<IdCardState> getIdCardState() {
        return idCardState;
    }

    public void setIdCardState(IdCardState state) {
        idCardState.setValue(state);
    }

    /** Translates the text; each translated line takes its own line in translateResult. */
    public void translateContent(String text, LanguageInfo from, LanguageInfo to) {
        // The codes of both languages go to the translation API; on success the lines of dst are
        // joined, e.g. ["Hello", "World"] becomes "Hello\nWorld".
        BaiduApi.INSTANCE.translation(text, from.getCode(), to.getCode(), (src, dst) -> {
            translateResult.set(String.join("\n", dst));
            // Kotlin function types called from Java must return Unit.
            return Unit.INSTANCE;
        }, msg -> {
            // On failure the message is toasted and translateResult keeps its previous text.
            ToastUtils.showShort(msg);
            return Unit.INSTANCE;
        });
    }
}
