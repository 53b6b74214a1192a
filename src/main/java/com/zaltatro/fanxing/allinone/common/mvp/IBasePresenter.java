package com.zaltatro.fanxing.allinone.common.mvp;

/**
 * Adds nothing to IPresenter; implementers must still supply onDestroy.
 */
public interface IBasePresenter extends IPresenter {
}
