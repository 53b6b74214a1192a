package com.tencent.tauth;

/** Stand-in for the QQ SDK's result listener (the SDK can't be had). */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
