package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

/**
 * Exposes list size and emptiness, plus a visibility flag the caller sets and reads back.
 */
public interface MsgListCallback {
    int getItemCount();

    boolean isListEmpty();

    boolean isVisibleFlag();

    void setVisibleFlag(boolean visible);
}
