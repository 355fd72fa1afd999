/*
 * Stand-in for the QQ connect SDK's user-info request. Without a QQ sign-in there is no profile
 * to fetch, so the request is cancelled.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onCancel();
    }
}
