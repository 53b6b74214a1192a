package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

/** What the level-lack dialogs tell the chat page. */
public interface LevelLackCallback {
    void onLevelSatisfied();

    void onSendGiftResult(long targetId, boolean success, int errorCode, String errorMsg);

    void onRequestRestricted();

    void onFirstTaskClick();

    void onSecondTaskClick();
}
