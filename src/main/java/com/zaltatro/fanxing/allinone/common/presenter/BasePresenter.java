package com.zaltatro.fanxing.allinone.common.presenter;

/** A page presenter that is told when its page goes away. */
public interface BasePresenter {
    void onDestroy();
}
