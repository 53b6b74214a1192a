/*
 * Contract for a message list host: the list queries default to an empty, hidden list, while the
 * four recording methods must be supplied.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

public interface MsgListCallback {
    default int getItemCount() {
        return 0;
    }

    default boolean isListEmpty() {
        return true;
    }

    default boolean isVisibleFlag() {
        return false;
    }

    default void setVisibleFlag(boolean visible) {
    }

    boolean canStartRecord();

    void onRecordStateChanged(boolean start);

    int getRecordLevel();

    boolean isRecording();
}
