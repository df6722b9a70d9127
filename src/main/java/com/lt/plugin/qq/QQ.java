/*
 * Implements QQ sharing and login with the Tencent SDK. The Tencent instance is created lazily
 * from the app id configured under "QQ" and reused afterwards. Both share and login build an
 * IUiListener, register an activity-result hook that forwards the SDK's returned intent to
 * Tencent.onActivityResultData, and only then start the SDK flow. After a successful login, user
 * info is fetched on a new thread and merged into the login JSON before the callback fires.
 */
package com.lt.plugin.qq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lt.plugin.JsonResultCallback;
import com.lt.plugin.PluginActivity;
import com.lt.plugin.PluginHelper;
import com.lt.plugin.ResultCallback;
import com.lt.plugin.ShareModule;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQ implements ShareModule {

    /**
     * Set by initTencent and reused. It stays null while no app id is configured, so every call
     * retries creation.
     */
    private Tencent tencent=null;

    /**
     * Returns at once if an instance exists. Otherwise it returns false for an empty app id, and
     * true only if createInstance returned non-null.
     */
    private boolean initTencent(Context context){
        if(tencent!=null){
            return true;
        }
        String appId = PluginHelper.getAppId(context,"QQ");
        if(TextUtils.isEmpty(appId)){
            return false;
        }
        tencent = Tencent.createInstance(appId,context.getApplicationContext());
        return tencent!=null;
    }

    @Override
    public void share(final PluginActivity activity, Bundle param, boolean toZone, final ResultCallback<Boolean> callback) {
        // Without configuration the user sees a toast and the callback receives false.
        if(!initTencent(activity)){
            PluginHelper.showToast(activity,"No QQ-connect configuration");
            if(callback!=null){
                callback.onResult(false);
            }
            return;
        }
        // Maps the three SDK outcomes to one boolean: completion gives true, error and cancel give
        // false.
        final IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object object) {
                notifyResult( true);
            }
            @Override
            public void onError(UiError uiError) {
                notifyResult( false);
            }
            @Override
            public void onCancel() {
                notifyResult( false);
            }
            private void notifyResult(boolean result){
                if(callback!=null){
                    callback.onResult(result);
                }
            }
        };
        // Registered before the share starts so the result intent from the QQ app reaches the SDK
        // listener. After forwarding one result, it passes null to addActivityResultListener.
        activity.addActivityResultListener(new PluginActivity.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Tencent.onActivityResultData(requestCode,resultCode,data,listener);
                activity.addActivityResultListener(null);
            }
        });
        // toZone selects the Qzone share over sharing to a QQ friend, using the same param bundle
        // and listener.
        if(toZone){//分享到QQ空间
            tencent.shareToQzone(activity,param,listener);
        }else {//分享到QQ好友
            tencent.shareToQQ(activity,param,listener);
        }
    }
    @Override
    public void login(final PluginActivity activity, final JsonResultCallback<JSONObject, String> callback) {
        // On missing configuration the callback gets null for both data and error, unlike the
        // error and cancel paths, which supply a message.
        if(!initTencent(activity)){
            PluginHelper.showToast(activity,"No QQ-connect configuration");
            if(callback!=null){
                callback.onResult(null, null);
            }
            return;
        }
        final IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {//授权成功后获取用户信息
                // Setting the token and requesting user info run on a separately started thread.
                new Thread(){
                    @Override
                    public void run() {
                        // The completion object is cast to JSONObject. Missing openid,
                        // access_token or expires_in keys become empty strings.
                        JSONObject loginInfo = (JSONObject) o;
                        tencent.setOpenId(loginInfo.optString("openid"));
                        // openid and token must be set before UserInfo is built from getQQToken,
                        // or the request carries no credentials.
                        tencent.setAccessToken(loginInfo.optString("access_token"), loginInfo.optString("expires_in"));
                        UserInfo userInfo = new UserInfo(activity, tencent.getQQToken());
                        userInfo.getUserInfo(new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                sendUserInfo(o);
                            }
                            @Override
                            public void onError(UiError uiError) {
                                sendUserInfo(null);
                            }
                            @Override
                            public void onCancel() {
                                sendUserInfo(null);
                            }
                            // Error and cancel pass null, and org.json's put with a null value
                            // removes the key. Login is still reported as successful, just without
                            // "userinfo".
                            private void sendUserInfo(Object userInfo){
                                if (callback != null) {
                                    try {
                                        loginInfo.put("userinfo", userInfo);//合并用户信息
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    callback.onResult(loginInfo, null);
                                }
                            }
                        });
                    }
                }.start();
            }
            @Override
            public void onError(UiError uiError) {
                if(callback!=null){
                    // Uses the SDK's error message, or "error" when no UiError is supplied.
                    callback.onResult(null, uiError!=null?uiError.errorMessage:"error");
                }
            }
            @Override
            public void onCancel() {
                if(callback!=null){
                    callback.onResult(null, "canceled");
                }
            }
        };
        activity.addActivityResultListener(new PluginActivity.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Tencent.onActivityResultData(requestCode,resultCode,data,listener);
                activity.addActivityResultListener(null);
            }
        });

        // The "all" scope is passed unchanged. The result hook above is already registered when
        // login starts.
        tencent.login(activity, "all",listener);
    }
}
