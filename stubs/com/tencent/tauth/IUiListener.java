// Stand-in for the QQ SDK: the listener of an answer from the QQ app or QQ's sign-in service.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
