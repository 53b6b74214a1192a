/*
 * Shares to QQ or QZone through the Tencent SDK, chosen by the type passed in. Type 3 calls
 * shareToQQ with a QQShareBundle and type 4 calls shareToQzone with a QZoneShareBundle. The
 * subscriber completes as soon as the SDK call returns. The real outcome arrives later on the
 * IUiListener built in the constructor, which emits success, fail or cancel and clears the sharing
 * flag; getUiListener() exposes that listener. When QQ is not installed, the fallback fails with a
 * ShareException asking the user to install QQ.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.share.platform;

import android.app.Activity;
import android.content.Context;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.fanxing2.allinone.watch.mv.entity.ShareEntity;
import com.zaltatro.fanxing2.allinone.watch.mv.share.entity.FailEntity;
import com.zaltatro.fanxing2.allinone.watch.mv.share.entity.QQShareBundle;
import com.zaltatro.fanxing2.allinone.watch.mv.share.entity.QZoneShareBundle;
import com.zaltatro.fanxing2.allinone.watch.mv.share.exception.ShareException;
import com.zaltatro.fanxing2.allinone.watch.mv.share.exception.ShareParamException;
import com.tencent.open.utils.SystemUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import rx.android.schedulers.AndroidSchedulers;

public class QQShareHandler extends BaseShareHandler {
    private Tencent tencent;
    private IUiListener listener;
    /**
     * Set from the constructor and returned by getShareType(), so QQ and QZone events can be told
     * apart.
     */
    private int shareType;

    public QQShareHandler(Activity activity, ShareEntity entity, int type) {
        super(activity, entity);
        shareType = type;
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", KGCommonApplication.getContext());
        // One listener per handler, reused for each share it starts; each event it emits carries
        // this handler's shareType.
        listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                LogUtil.info("IShareModule", "share to QQ succeed.");
                successSubject.onNext(getShareType());
                setSharing(false);
            }

            @Override
            public void onError(UiError uiError) {
                LogUtil.warn("IShareModule", "Share to QQ failed. " + uiError.errorMessage);
                setSharing(false);
                failSubject.onNext(new FailEntity(new Throwable(), getShareType()));
            }

            @Override
            public void onCancel() {
                cancelSubject.onNext(getShareType());
                setSharing(false);
                LogUtil.warn("IShareModule", "share to QZone canceled.");
            }

            // Warnings emit no event and leave the sharing flag unchanged.
            @Override
            public void onWarning(int i) {

            }
        };
    }

    @Override
    boolean isAvailable() {
        // The weakly held activity is used as the Context for the check.
        return SystemUtils.checkMobileQQ((Context) getActivityRef().get());
    }

    @Override
    rx.Observable<?> shareByApi() {
        return rx.Observable.create(new rx.Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                shareByTencent((rx.Subscriber) o);
            }

            private void shareByTencent(rx.Subscriber<? super Object> k) {
                try {
                    if (shareType == 3) {
                        tencent.shareToQQ((Activity) getActivityRef().get(),
                                getEntity().getShareEntity(QQShareBundle.class).getBundle(),
                                listener);
                        // This item only means the SDK call returned; success or failure comes
                        // later through listener.
                        k.onNext(null);
                        k.onCompleted();
                    } else if (shareType == 4) {
                        tencent.shareToQzone((Activity) getActivityRef().get(),
                                getEntity().getShareEntity(QZoneShareBundle.class).getBundle(),
                                listener);
                        k.onNext(null);
                        k.onCompleted();
                    } else {
                        // Any type other than 3 or 4 fails at once, on the subscriber and on the
                        // fail subject.
                        k.onError(new ShareParamException("param 'type' should be ShareConstants.TYPE_QZONE or ShareConstants.TYPE_QQ."));
                        k.onCompleted();
                        failSubject.onNext(new FailEntity(new Throwable(), getShareType()));
                        setSharing(false);
                    }
                } catch (Exception e) {
                    // An exception from building the bundle or from the SDK call is sent to the
                    // fail subject before the subscriber's error.
                    failSubject.onNext(new FailEntity(new Throwable(), getShareType()));
                    setSharing(false);
                    k.onError(e);
                    k.onCompleted();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    rx.Observable<?> shareFallback() {
        return rx.Observable.create(new rx.Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                reportMissingQQ((rx.Subscriber) o);
            }

            private void reportMissingQQ(rx.Subscriber<? super Object> k) {
                // The subscriber completes without items; the missing client is reported only
                // through the fail subject.
                k.onCompleted();
                failSubject.onNext(new FailEntity(new ShareException("请先安装QQ"), getShareType()));
                setSharing(false);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public IUiListener getUiListener() {
        return listener;
    }

    @Override
    int getShareType() {
        // 3 or 4 when the handler comes from ShareHandlerFactory; the constructor accepts any
        // value, and shareByApi rejects the others.
        return shareType;
    }

    @Override
    public Object getShareHandle() {
        return null;
    }
}
