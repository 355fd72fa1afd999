package app.ui.camera.holder;

import IIIiliIIIi.IIlilIiIII;

public final class CaptureCallbackHolder {

    public static final CaptureCallbackHolder instance = null;
    public static final IIlilIiIII callback;

    static {
        // Built once at class load: a base IIlilIiIII, wrapped by lIliii1iii_2, then by
        // IIlilIiIII.
        IIlilIiIII base = new IIlilIiIII();
        IIlilIiIII.lIliii1iii_2 callbackWrapper = new IIlilIiIII.lIliii1iii_2(base);
        callback = new IIlilIiIII(callbackWrapper);
    }

}
