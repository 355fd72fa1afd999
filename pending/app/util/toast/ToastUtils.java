/*
 * Shows short toasts through one shared Toast: the first call creates it, a new message replaces
 * its text and shows it, and a repeated message is shown again only when the current time is later
 * than the stored previous time.
 */
package app.util.toast;

import android.widget.Toast;

import app.util.base.BaseApplication;

public class ToastUtils {
    public static Toast toast;
    public static String lastMessage;
    public static long previousToastTime;
    public static long currentToastTime;

    public static void show2(String string) {
        if (toast == null) {

            toast = Toast.makeText(BaseApplication.appContext, string, Toast.LENGTH_SHORT);
            toast.show();
            lastMessage = string;
            previousToastTime = System.currentTimeMillis();
        } else {
            currentToastTime = System.currentTimeMillis();
            if (string.equals(lastMessage)) {
                // Equal times give 0, so the repeated message is not shown again.
                if (currentToastTime - previousToastTime > 0) {
                    toast.show();
                }
            } else {
                lastMessage = string;
                toast.setText(string);
                toast.show();
            }
        }
        previousToastTime = currentToastTime;
    }
}
