/*
 * Base for MV UI delegates that read playback and MV data through a shared MvController and send
 * messages back to it. Every accessor tolerates a null controller by returning 0, null or a
 * fallback object. When the controller's mode is 1, IDs come from LiveMvDetailsInfo; otherwise
 * they come from MvInfo.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.app.Activity;
import android.os.Message;

import com.zaltatro.fanxing.allinone.watch.liveroominone.state.FailureState;
import com.zaltatro.fanxing.allinone.watch.mv.controller.MvController;
import com.zaltatro.fanxing.allinone.watch.mv.entity.LiveMvDetailsInfo;
import com.zaltatro.fanxing.allinone.watch.mv.entity.MvInfo;

public abstract class BaseMvView extends com.zaltatro.fanxing.allinone.common.base.BaseDelegate {
    protected MvController controller;

    public BaseMvView(Activity activity, MvController controller) {
        super(activity);
        this.controller = controller;
    }

    /**
     * Messages are dropped silently when no controller is set.
     */
    protected void dispatchMessage(Message msg) {
        if (controller != null) controller.handleMessage(msg);
    }

    protected boolean isLiveMode() {
        return controller != null && controller.getMode() == 1;
    }

    protected LiveMvDetailsInfo getLiveMvDetailsInfo() {
        return controller != null ? controller.getLiveMvDetailsInfo() : null;
    }

    protected MvInfo getMvInfo() {
        return controller != null ? controller.getMvInfo() : null;
    }

    /**
     * Resolution order: live mode with details present gives the details' MV id. Live mode without
     * details falls back to MvInfo. No MvInfo gives 0.
     */
    protected long getMvId2() {
        if (controller == null) return 0;
        if (isLiveMode() && getLiveMvDetailsInfo() != null)
            return getLiveMvDetailsInfo().getMvId();
        return getMvInfo() != null ? getMvInfo().mvId : 0;
    }

    /**
     * Same resolution order as getMvId2, applied to the actor's Kugou id.
     */
    protected long getActorKugouId2() {
        if (controller == null) return 0;
        if (isLiveMode() && getLiveMvDetailsInfo() != null)
            return getLiveMvDetailsInfo().getActorKugouId();
        return getMvInfo() != null ? getMvInfo().actorKugouId : 0L;
    }

    protected MvController getController() {
        return controller;
    }

    /**
     * getMvId and getCurrentMvId both delegate to getMvId2, so they always return the same value.
     */
    protected long getMvId() {
        return getMvId2();
    }

    protected long getCurrentMvId() {
        return getMvId2();
    }

    protected long getActorKugouId() {
        return getActorKugouId2();
    }

    protected long getPlayPosition() {
        return controller != null ? controller.getPlayPosition() : 0L;
    }

    protected long getDuration() {
        return controller != null ? controller.getDuration() : 0L;
    }

    /**
     * Without a controller, a FailureState is built with the fixed code 3 and the current MV id as
     * a string, so callers never receive null.
     */
    protected FailureState getFailureState() {
        return controller != null ? controller.getFailureState() : new FailureState(
                3, String.valueOf(getMvId2()));
    }
}
