package app.ui.feedback;

import lIliii1iii.ll11Ilii1i.iI1I1ilI1i.I1i1I1I1I1.I1lIIlilli_2;

/**
 * Holds no state, so one shared instance serves every use. It always passes the same fixed text.
 */
public final class ConnectionErrorToast implements Runnable {
    public static final ConnectionErrorToast instance = new ConnectionErrorToast();

    @Override
    public final void run() {
        I1lIIlilli_2.iI1I1ilI1i("连接服务器出错");
    }
}
