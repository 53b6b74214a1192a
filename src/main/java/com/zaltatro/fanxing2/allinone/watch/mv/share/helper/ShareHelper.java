/*
 * Connects a share panel to per-platform ShareActions. show() subscribes to the panel's
 * selections, and each selected item type goes to share(). share() builds an action through
 * ShareHandlerFactory, attaches main-thread handlers to its success, fail and cancel streams, and
 * only then starts it. The Session keeps the most recent action so its UI listener can be handed
 * on, and it republishes each successful platform type. The result subject gets one value from
 * show(), and because it is a BehaviorSubject, observers that subscribe later still receive it.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.share.helper;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.fanxing2.allinone.watch.mv.entity.ShareEntity;
import com.zaltatro.fanxing2.allinone.watch.mv.share.entity.FailEntity;
import com.zaltatro.fanxing2.allinone.watch.mv.share.exception.ShareException;
import com.zaltatro.fanxing2.allinone.watch.mv.share.platform.ShareAction;
import com.zaltatro.fanxing2.allinone.watch.mv.share.platform.ShareHandlerFactory;
import com.zaltatro.fanxing2.allinone.watch.mv.ui.ShareDialogView;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Runs a share from the share panel: the platform picked there is shared by ShareHandlerFactory's
 * handler for it, with the panel's loading shown meanwhile; a success closes the panel and is
 * reported on the session's platform selection, a failure toasts its reason.
 */
public class ShareHelper {
    /**
     * Per-helper share state. It holds the action started most recently, which each new selection
     * overwrites, and the stream of successful platform types.
     */
    public static class Session {
        private ShareAction action;
        private final PublishSubject<Integer> platformSelection = PublishSubject.create();

        /**
         * Returns null until share() has stored an action, and after that the UI listener of the
         * latest action.
         */
        public IUiListener getTencent() {
            return action != null ? action.getUiListener() : null;
        }

        /**
         * Backed by a PublishSubject, so a subscriber sees only the successes that happen after it
         * subscribes.
         */
        public Observable<Integer> getPlatformSelection() {
            return platformSelection;
        }
    }

    private final Activity activity;
    private final ShareEntity entity;
    private final ShareDialogView view;
    private final Session session = new Session();
    /**
     * Being a BehaviorSubject, it replays the single null value from show() to subscribers that
     * arrive afterwards.
     */
    private final BehaviorSubject<Void> result = BehaviorSubject.create();

    public ShareHelper(Activity activity, ShareEntity entity, ShareDialogView view) {
        this.activity = activity;
        this.entity = entity;
        this.view = view;
    }

    public void show() {
        // Each call adds one more subscription, so a second call makes every selection run share()
        // twice.
        view.observeShareSelection().subscribe(new Action1<ShareItem>() {
            @Override
            public void call(ShareItem item) {
                share(item.getType());
            }
        });
        result.onNext(null);
    }

    public Observable<Void> observeResult() {
        return result;
    }

    public Session getSession() {
        return session;
    }

    private void share(int type) {
        // A null action means the factory made nothing for this type. The selection is then
        // ignored, and loading is never turned on.
        ShareAction action = ShareHandlerFactory.create(activity, entity, type);
        if (action == null) {
            return;
        }
        // Stored before sharing starts, so getTencent() returns this action's listener while the
        // share is running.
        session.action = action;
        // The outcome handlers are attached before share() is called so that no outcome is emitted
        // before anyone listens. observeOn moves them to the main thread, where the view and the
        // toasts are touched.
        action.getSuccessObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer shareType) {
                view.setLoading(false);
                view.dismissShareDialog();
                // Type 6 gets an extra toast saying the link was copied, after the panel closes.
                if (shareType == 6) {
                    Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show();
                }
                session.platformSelection.onNext(shareType);
            }
        });
        action.getFailObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FailEntity>() {
            @Override
            public void call(FailEntity fail) {
                view.setLoading(false);
                // Only the message of a ShareException reaches the user; any other throwable shows
                // the generic failure text.
                String reason = fail.throwable instanceof ShareException ? fail.throwable.getMessage() : "分享失败";
                Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
            }
        });
        action.getCancelObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer shareType) {
                view.setLoading(false);
            }
        });
        view.setLoading(true);
        // Values and completion from share() itself are ignored, because outcomes arrive through
        // the three streams above. Only an error here hides loading and shows the generic failure.
        action.share().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setLoading(false);
                Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }
}
