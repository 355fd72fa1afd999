/*
 * Stateless callback that shows a saved-to-gallery toast. It holds no fields, so the single shared
 * INSTANCE can be reused wherever this message is needed.
 */
package app.scan.listener;

import app.util.ToastMessage;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * 简述: 已保存至图库提示
 */
public final class SavedToGalleryToast extends Lambda implements Function0<Unit> {
    public static final SavedToGalleryToast INSTANCE = new SavedToGalleryToast();


    public SavedToGalleryToast() {
        super(0);
    }

    @Override
    public Unit invoke() {
        ToastMessage.show("已保存至图库");
        return Unit.INSTANCE;
    }
}
