// Stand-in for the QQ SDK: the app's and the signed-in user's token.
package com.tencent.tauth;

public class QQToken {
    public String appId, openId, accessToken, expiresIn;
}
