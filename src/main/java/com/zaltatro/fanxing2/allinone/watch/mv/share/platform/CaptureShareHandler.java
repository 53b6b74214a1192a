/*
 * Shares by starting a capture: when the entity has both a video id and a short URL, an
 * SVCaptureStartEvent carrying them and the image-text index is posted on the default EventBus.
 * isAvailable() is always false, so share() in the base class always takes shareFallback() and
 * never calls shareByApi(). Success here means the event was posted, not that any capture has
 * finished.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.share.platform;

import android.app.Activity;
import android.text.TextUtils;

import com.zaltatro.fanxing2.allinone.watch.mv.entity.ShareEntity;
import com.zaltatro.fanxing2.allinone.watch.mv.share.entity.FailEntity;
import com.zaltatro.shortvideo.event.SVCaptureStartEvent;

import de.greenrobot.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;

public class CaptureShareHandler extends BaseShareHandler {

    public CaptureShareHandler(Activity activity, ShareEntity entity) {
        super(activity, entity);
    }

    @Override
    boolean isAvailable() {
        return false;
    }

    @Override
    rx.Observable<?> shareByApi() {
        return null;
    }

    @Override
    rx.Observable<?> shareFallback() {
        return rx.Observable.create(new rx.Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                startCapture((rx.Subscriber) o);
            }

            private void startCapture(rx.Subscriber<? super Object> k) {
                try {
                    String videoId = getEntity().getVideoId();
                    String shortUrl = getEntity().getShortUrl();
                    // If either value is empty, the share fails and the subscriber completes
                    // without any item.
                    if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(shortUrl)) {
                        EventBus.getDefault().post(
                                new SVCaptureStartEvent(
                                        videoId, shortUrl, getEntity().imgTxtIndex));
                    } else {
                        failSubject.onNext(new FailEntity(new Throwable(), getShareType()));
                        k.onCompleted();
                        setSharing(false);
                        return;
                    }
                    // Listeners of the success subject are told before the subscriber gets its
                    // single null item.
                    successSubject.onNext(getShareType());
                    k.onNext(null);
                    k.onCompleted();
                    setSharing(false);
                } catch (Exception e) {
                    // Any exception, including one from a null entity field access, is reported as
                    // a fail and passed to the subscriber as an error.
                    e.printStackTrace();
                    failSubject.onNext(new FailEntity(new Throwable(), getShareType()));
                    k.onError(e);
                    k.onCompleted();
                    setSharing(false);
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    int getShareType() {
        // Fixed at 11, the value ShareHandlerFactory maps to this class.
        return 11;
    }

    @Override
    public Object getShareHandle() {
        return null;
    }
}
