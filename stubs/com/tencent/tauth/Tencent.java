// Stand-in for the QQ SDK's entry point: asks the QQ app with startActivityForResult and reads its answer,
// RESULT_OK with KEY_RESPONSE (JSON) or KEY_ERROR (a message), or RESULT_CANCELED.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts QQ requests and reads the answers. The real QQ SDK reports to the listener given to
 * login, shareToQQ and shareToQzone, but this stub ignores that listener, so answers reach only
 * the listener passed to onActivityResultData.
 */
public class Tencent {
    public static final String ACTION_LOGIN = "com.tencent.qq.LOGIN";
    public static final String ACTION_SHARE_TO_QQ = "com.tencent.qq.SHARE_TO_QQ";
    public static final String ACTION_SHARE_TO_QZONE = "com.tencent.qq.SHARE_TO_QZONE";
    public static final String KEY_RESPONSE = "response";
    public static final String KEY_ERROR = "error";
    private static final int REQUEST_CODE = 0x5101;

    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        Tencent tencent = new Tencent();
        tencent.token.appId = appId;
        return tencent;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        ask(activity, new Intent(ACTION_LOGIN).putExtra("scope", scope));
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        ask(activity, new Intent(ACTION_SHARE_TO_QQ).putExtras(params));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        ask(activity, new Intent(ACTION_SHARE_TO_QZONE).putExtras(params));
    }

    private void ask(Activity activity, Intent intent) {
        activity.startActivityForResult(intent.putExtra("app_id", token.appId), REQUEST_CODE);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
        } else if (data.hasExtra(KEY_ERROR)) {
            listener.onError(new UiError(-1, data.getStringExtra(KEY_ERROR), null));
        } else {
            try {
                listener.onComplete(new JSONObject(String.valueOf(data.getStringExtra(KEY_RESPONSE))));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, e.getMessage(), null));
            }
        }
        return true;
    }

    public void setOpenId(String openId) {
        token.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        token.expiresIn = expiresIn;
    }

    public QQToken getQQToken() {
        return token;
    }
}
