package com.zaltatro.fanxing.allinone.common.mvp;

/**
 * A view that is handed the presenter driving it.
 */
public interface BaseView<P> {
    void setPresenter(P presenter);
}
