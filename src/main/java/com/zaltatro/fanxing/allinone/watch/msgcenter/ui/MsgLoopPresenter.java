/*
 * Schedules a single delayed visitor refresh for the message center, driven by two
 * onEventMainThread handlers. A MsgLatestRecentVisitorEntity with a positive interval sets mode 1
 * and schedules a post after that many seconds. A zero or negative interval sets mode 2 and
 * cancels the pending post. A paused AppStateEvent sets isPause and cancels. A resumed one
 * reschedules with no delay, but only in mode 1 while logged in. At most one subscription is held,
 * because startLoop cancels the previous one, and onDestroy cancels whatever is pending.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import android.app.Activity;

import com.zaltatro.android.app.event.AppStateEvent;
import com.zaltatro.fanxing.allinone.common.base.BasePresenter;
import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.common.global.GlobalConfig;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgLatestRecentVisitorEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.event.MsgCenterVisitorEvent;

import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

public class MsgLoopPresenter extends BasePresenter {
    private rx.Subscription loopSubscription;
    /**
     * Stays 0 until the first visitor entity arrives, then becomes 1 (positive interval) or 2 (no
     * interval); only mode 1 lets resumeLoop reschedule.
     */
    private int loopMode = 0;
    /**
     * Checked again when the delayed post fires on the io thread, so a tick that fires while
     * paused posts nothing.
     */
    private boolean isPause;

    public MsgLoopPresenter(Activity hostActivity) {
        super(hostActivity);
    }

    @Override // com.zaltatro.fanxing.allinone.common.base.BasePresenter
    public void onDestroy() {
        super.onDestroy();
        cancelLoop();
    }

    public void onEventMainThread(AppStateEvent appStateEvent) {
        if (appStateEvent == null) {
            return;
        }
        if (appStateEvent.isPaused) {
            this.isPause = true;
            cancelLoop();
            return;
        }
        this.isPause = false;
        resumeLoop();
    }

    public void onEventMainThread(MsgLatestRecentVisitorEntity msgLatestRecentVisitorEntity) {
        if (msgLatestRecentVisitorEntity == null) {
            return;
        }
        long timeInterval = msgLatestRecentVisitorEntity.getTimeInterval();
        logMsg("timeInterval = " + timeInterval);
        if (timeInterval > 0) {
            setLoopMode(1);
            startLoop(timeInterval);
            return;
        }
        setLoopMode(2);
        cancelLoop();
    }

    private void setLoopMode(int loopMode) {
        this.loopMode = loopMode;
    }

    private void resumeLoop() {
        logMsg("tryResumeLoop mode = " + this.loopMode);
        if (this.loopMode == 1 && GlobalConfig.isLoggedIn()) {
            // Zero delay means that after a resume the refresh is requested at once instead of
            // waiting for the interval again; for example, a 30-second wait cut short by a pause
            // posts right after the resume.
            startLoop(0L);
        }
    }

    private void cancelLoop() {
        if (this.loopSubscription != null && !this.loopSubscription.isUnsubscribed()) {
            this.loopSubscription.unsubscribe();
            // A subscription that already completed is left referenced here; the next startLoop
            // replaces it.
            this.loopSubscription = null;
        }
    }

    // Posts a visitor refresh event once after the given number of seconds
    private void startLoop(final long delay) {
        // Cancelling first makes a new interval replace any pending post instead of running
        // alongside it.
        cancelLoop();
        this.loopSubscription = rx.Observable.just(Long.valueOf(delay)).delay(delay, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new rx.functions.Action1<Long>() {
            public void call(Long aLong) {
                onTick(aLong);
            }

            public void onTick(Long l) {
                MsgLoopPresenter.this.logMsg("request post event, delay = " + delay);
                if (GlobalConfig.isLoggedIn() && !MsgLoopPresenter.this.isPause) {
                    EventBus2.getInstance().post(new MsgCenterVisitorEvent(true, false));
                }
            }
        }, new rx.functions.Action1<Throwable>() {
            public void call(Throwable throwable) {
                onLoopError(throwable);
            }

            public void onLoopError(Throwable throwable) {
                MsgLoopPresenter.this.logMsg("loopRequest error: " + throwable.getMessage());
            }
        });
    }

    private void logMsg(String msg) {
    }
}
