/*
 * Runs one share to one platform. share() emits a start event, sets the sharing flag, and fetches
 * a short URL if the entity has none. It then chooses the platform's client path or its fallback,
 * depending on isAvailable(). Subclasses report the outcome by pushing their share type into the
 * success or cancel subjects, or a FailEntity into the fail subject, and clear the sharing flag;
 * onSuccess, onFail and onCancel2 do both steps together. The subjects are PublishSubjects, so a
 * listener only hears events sent after it subscribes, and should subscribe before share() is
 * called.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.share.platform;

import android.app.Activity;
import android.text.TextUtils;

import com.zaltatro.fanxing2.allinone.watch.mv.entity.ShareEntity;
import com.zaltatro.fanxing2.allinone.watch.mv.share.entity.FailEntity;
import com.zaltatro.fanxing2.allinone.watch.mv.share.request.ShareUrlRequest;
import com.zaltatro.fanxing2.allinone.watch.mv.share.request.entity.ShortUrlResult;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;

import java.lang.ref.WeakReference;

import rx.schedulers.Schedulers;

public abstract class BaseShareHandler<T, R> implements ShareAction {
    public ShareEntity entity;
    /**
     * Held weakly so a pending share does not keep the activity alive; get() returns null once the
     * activity has been collected.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Exposed through the get...Observable methods; as PublishSubjects they replay nothing to late
     * subscribers.
     */
    protected rx.subjects.PublishSubject<java.lang.Void> startSubject;
    protected rx.subjects.PublishSubject<java.lang.Integer> successSubject;
    protected rx.subjects.PublishSubject<FailEntity> failSubject;
    protected rx.subjects.PublishSubject<Integer> cancelSubject;

    /**
     * Volatile so a write from one thread, such as work continued on Schedulers.io() in share(),
     * is seen by isSharing() on another.
     */
    private volatile boolean sharing;

    public BaseShareHandler(Activity activity,ShareEntity entity) {
        activityRef = new WeakReference<>(activity);
        this.entity = entity;
        this.startSubject = rx.subjects.PublishSubject.create();
        this.successSubject = rx.subjects.PublishSubject.create();
        this.failSubject = rx.subjects.PublishSubject.create();
        this.cancelSubject = rx.subjects.PublishSubject.create();
    }

    protected WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    protected ShareEntity getEntity() {
        return entity;
    }

    @Override
    public rx.Observable<?> share() {
        // Both happen as soon as share() is called, before and regardless of any subscription to
        // the returned observable.
        startSubject.onNext(null);
        setSharing(true);
        //1.request for short url
        if (TextUtils.isEmpty(getEntity().shortUrl)) {
            return new ShareUrlRequest()
                    .request(getEntity().getLongUrl())
                    .onErrorResumeNext(new rx.functions.Func1<Throwable, rx.Observable<ShortUrlResult>>() {
                        @Override
                        public rx.Observable<ShortUrlResult> call(Throwable e) {
                            // A failed short-URL request ends the share as failed, like a
                            // failure on the platform.
                            onFail();
                            // An empty stream completes without items, so flatMap never runs and
                            // no platform path is started after the failure.
                            return rx.Observable.empty();
                        }
                    })
                    .observeOn(Schedulers.io())
                    .flatMap(new rx.functions.Func1<ShortUrlResult, rx.Observable<?>>() {
                        @Override
                        public rx.Observable<?> call(ShortUrlResult shortUrlResult) {
                            // The subclass paths read the short URL from the entity, so it is
                            // stored before one of them is chosen.
                            getEntity().setShortUrl(shortUrlResult.shortUrl);
                            if (isAvailable()) {
                                return shareByApi();
                            } else {
                                return shareFallback();
                            }
                        }
                    });
        } else {
            if (isAvailable()) {
                return shareByApi();
            } else {
                return shareFallback();
            }
        }
    }

    @Override
    public void setSharing(boolean sharing) {
        this.sharing = sharing;
    }

    @Override
    public boolean isSharing() {
        return sharing;
    }

    @Override
    public rx.Observable<Void> getStartObservable() {
        return startSubject;
    }

    @Override
    public rx.Observable<Integer> getSuccessObservable() {
        return successSubject;
    }

    @Override
    public rx.Observable<FailEntity> getFailObservable() {
        return failSubject;
    }

    @Override
    public rx.Observable<Integer> getCancelObservable() {
        return cancelSubject;
    }

    @Override
    public void onSuccess() {
        successSubject.onNext(getShareType());
        setSharing(false);
    }

    @Override
    public void onFail() {
        // The Throwable has no message; only the share type tells listeners which platform failed.
        failSubject.onNext(new FailEntity(new Throwable(), getShareType()));
        setSharing(false);
    }

    @Override
    public void onCancel2() {
        cancelSubject.onNext(getShareType());
        setSharing(false);
    }

    /**
     * 平台客户端可用
     */
    abstract boolean isAvailable();
    /**
     * 客户端可用执行此方法
     */
    abstract rx.Observable<?> shareByApi();

    /**
     * 客户端不可用执行此方法
     */
    abstract rx.Observable<?> shareFallback();

    /**
     * 返回分享的类型
     */
    abstract int getShareType();

    /**
     * Null by default; among these handlers only QQShareHandler overrides it, returning its
     * Tencent listener, and WeiboShareHandler overrides getSsoHandler.
     */
    @Override
    public IUiListener getUiListener() {
        return null;
    }

    @Override
    public SsoHandler getSsoHandler() {
        return null;
    }
}
