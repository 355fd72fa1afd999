/*
 * Maps an initialization error code from the camera SDK to a user-facing message and posts an
 * ErrorMessageTask with that message to the activity's UI thread.
 */
package ocr.ui.ticket;

import com.valrobex.androidscanner.moudle.ocr.IDCardActivity;

import java.util.Objects;

import ocr.sdk.core.camera.init.InitErrorCallback;

public final class IdCardErrorListener implements InitErrorCallback {
    public final IDCardActivity activity;

    public IdCardErrorListener(IDCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(int code, Throwable error) {
        Objects.requireNonNull(activity);

        String message;
        if (code == 10) {
            message = "加载so失败，请确保apk中存在ui部分的so";
        } else if (code == 11) {
            message = "授权本地质量控制token获取失败";
        } else if (code == 12) {
            message = "本地质量控制";
        } else {
            // Codes 10, 11 and 12 have fixed messages, and any other code is shown as its bare
            // number, so 7 becomes "7".
            message = String.valueOf(code);
        }
        activity.runOnUiThread(new ErrorMessageTask(message));
    }
}
