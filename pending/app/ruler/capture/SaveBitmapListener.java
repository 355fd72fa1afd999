/*
 * Shows the outcome of a screen capture once a PixelCopy request finishes. On success the bitmap
 * is handed to ImageSaver with two callbacks that share one string holder. On failure a fixed
 * failure text is used instead. A dialog then displays whatever text the holder contains.
 */
package app.ruler.capture;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.PixelCopy;

import com.ixravo.module_ruler.ui.fragment.HuaweiArFragment;

import app.ruler.core.util.ImageSaver;
import kotlin.jvm.internal.Ref;

public final class SaveBitmapListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final Bitmap bitmap;
    public final HuaweiArFragment fragment;

    public SaveBitmapListener(Bitmap bitmap, HuaweiArFragment fragment) {
        this.bitmap = bitmap;
        this.fragment = fragment;
    }

    @Override
    public final void onPixelCopyFinished(int result) {
        // Mutable holder so both save callbacks can write the text that the dialog below reads.
        Ref.ObjectRef<String> message = new Ref.ObjectRef<>();
        // Starts empty, so the dialog shows an empty message if no callback writes to the holder.
        message.element = "";
        if (result == PixelCopy.SUCCESS) {
            ImageSaver.saveBitmap(bitmap, new SaveFileLambda(message), new SaveErrorLambda(message));
        } else {
            message.element = "保存失败";
        }
        // Reads message.element right after saveBitmap returns, so the dialog shows only the text
        // the callbacks set by that point.
        new AlertDialog.Builder(fragment.requireContext()).setTitle("温馨提示").setMessage(message.element).setPositiveButton("确定", DismissDialogListener.INSTANCE).show();
    }
}
