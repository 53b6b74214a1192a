/*
 * Contract for one platform's share. ShareHelper subscribes to the success, fail and cancel
 * streams and then calls share(). Success and cancel carry an Integer type and fail carries a
 * FailEntity. getUiListener and getSsoHandler expose the SDK callbacks to the host.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.share.platform;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.zaltatro.fanxing2.allinone.watch.mv.share.entity.FailEntity;

/** Sharing to one platform: share() runs it; the observables report start, success, fail, cancel. */
public interface ShareAction {
    rx.Observable<?> share();

    void setSharing(boolean sharing);

    boolean isSharing();

    rx.Observable<Void> getStartObservable();

    rx.Observable<Integer> getSuccessObservable();

    rx.Observable<FailEntity> getFailObservable();

    rx.Observable<Integer> getCancelObservable();

    void onSuccess();

    void onFail();

    void onCancel2();

    IUiListener getUiListener();

    SsoHandler getSsoHandler();

    Object getShareHandle();
}
