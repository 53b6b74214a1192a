/*
 * Shares by copying the entity's short URL to the system clipboard. Before Honeycomb it uses the
 * old text clipboard, and from Honeycomb on a plain-text ClipData. isAvailable() is always false,
 * so share() in the base class always lands on shareFallback(). A successful copy emits success;
 * any exception fails the share and is passed to the subscriber.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.share.platform;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;

import com.zaltatro.common.utils.ExceptionLogger;
import com.zaltatro.fanxing2.allinone.watch.mv.entity.ShareEntity;
import com.zaltatro.fanxing2.allinone.watch.mv.share.entity.FailEntity;

import rx.android.schedulers.AndroidSchedulers;

public class ClipboardShareHandler extends BaseShareHandler {


    public ClipboardShareHandler(Activity activity, ShareEntity entity) {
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
                copyToClipboard((rx.Subscriber) o);
            }

            private void copyToClipboard(rx.Subscriber<? super Object> k) {
                try {
                    // Both branches reach the clipboard through the weakly held activity; if it
                    // has been collected, get() returns null and the call throws into the catch
                    // below.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        ((android.text.ClipboardManager) ((Activity) getActivityRef().get()).getSystemService(Context.CLIPBOARD_SERVICE))
                                .setText(getEntity().shortUrl);
                    } else {
                        ((android.content.ClipboardManager) ((Activity) getActivityRef().get()).getSystemService(Context.CLIPBOARD_SERVICE))
                                .setPrimaryClip(ClipData.newPlainText(null, getEntity().shortUrl));
                    }
                    // Success is emitted before the subscriber gets its single null item and
                    // completes.
                    successSubject.onNext(getShareType());
                    k.onNext(null);
                    k.onCompleted();
                    setSharing(false);
                } catch (Exception e) {
                    ExceptionLogger.log(e);
                    failSubject.onNext(new FailEntity(new Throwable(), getShareType()));
                    // The fail event is sent first, so fail-subject listeners hear of the error
                    // before the subscriber does.
                    k.onError(e);
                    k.onCompleted();
                    setSharing(false);
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    @Override
    int getShareType() {
        // Fixed at 6, the value ShareHandlerFactory maps to this class.
        return 6;
    }

    @Override
    public Object getShareHandle() {
        return null;
    }
}
