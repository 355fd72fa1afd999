/*
 * Shows a fixed server-connection error toast. The shared instance can be reused wherever this
 * runnable is needed.
 */
package app.ui.feedback;

import com.example.module_base.utils.ToastUtil;

public final class ConnectionErrorToast implements Runnable {
    public static final ConnectionErrorToast instance = new ConnectionErrorToast();

    @Override
    public final void run() {
        ToastUtil.showToast("连接服务器出错");
    }
}
