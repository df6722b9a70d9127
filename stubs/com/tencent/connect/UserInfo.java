// Stand-in for the QQ SDK's user-info call to QQ's sign-in service, which is not to be had:
// it answers from the token alone.
package com.tencent.connect;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.QQToken;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.Map;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * Answers at once on the caller's thread, where the SDK's call waits on QQ's service.
     */
    public void getUserInfo(IUiListener listener) {
        if (TextUtils.isEmpty(token.openId) || TextUtils.isEmpty(token.accessToken)) {
            listener.onError(new UiError(-1, "not signed in", null));
        } else {
            listener.onComplete(new JSONObject(Map.of("openid", token.openId, "appid", token.appId)));
        }
    }
}
