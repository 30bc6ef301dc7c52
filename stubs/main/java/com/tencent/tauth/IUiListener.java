package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's result listener (sign-in service, not rebuilt).
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
