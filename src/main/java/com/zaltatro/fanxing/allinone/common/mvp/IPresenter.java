package com.zaltatro.fanxing.allinone.common.mvp;

/** A presenter that is told when its view goes away. */
public interface IPresenter {
    void onDestroy();
}
