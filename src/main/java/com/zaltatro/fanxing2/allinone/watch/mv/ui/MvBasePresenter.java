/*
 * Base for MV screen delegates that reads playback state through a MvPlayDataSource handed in at
 * construction. Each accessor checks the data source for null and falls back to false, null or 0,
 * so subclasses can call them without a source. getCurrentMvId and createReportInfo are built on
 * the simpler accessors.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.app.Activity;
import android.os.Message;

import com.zaltatro.fanxing.allinone.common.base.ActivityDelegate;
import com.zaltatro.fanxing.allinone.watch.liveroominone.helper.ReportInfo;
import com.zaltatro.fanxing.allinone.watch.mv.entity.LiveMvDetailsInfo;
import com.zaltatro.fanxing.allinone.watch.mv.entity.MvInfo;
import com.zaltatro.fanxing.allinone.watch.mv.helper.MvPlayDataSource;

public abstract class MvBasePresenter extends ActivityDelegate {
    protected MvPlayDataSource dataSource;

    public MvBasePresenter(Activity activity, MvPlayDataSource dataSource) {
        super(activity);
        this.dataSource = dataSource;
    }

    /**
     * Messages are dropped without notice when no data source is set.
     */
    protected void dispatchMessage(Message msg) {
        if (dataSource != null) {
            dataSource.handleMessage(msg);
        }
    }

    protected boolean isMvPlaying() {
        return dataSource != null ? dataSource.getPlayType() == 1 : false;

    }

    protected MvInfo getMvInfo() {
        return dataSource != null ? dataSource.getMvInfo() : null;
    }

    protected LiveMvDetailsInfo getMvDetails() {
        return dataSource != null ? dataSource.getLiveMvDetailsInfo() : null;
    }

    /**
     * Prefers the id from the live details while playing, then the MvInfo id, and returns 0 when
     * neither is available.
     */
    protected long getCurrentMvId() {
        if (dataSource != null) {
            if (isMvPlaying() && getMvDetails() != null) {
                return getMvDetails().getMvId();
            }
            if (getMvInfo() != null) {
                return getMvInfo().mvId;
            }
        }
        return 0;
    }

    protected long getUserId() {
        return dataSource != null ? dataSource.getUserId() : 0;
    }


    protected long getKugouId() {
        return dataSource != null ? dataSource.getKugouId() : 0;
    }

    protected ReportInfo createReportInfo() {
        // Without a source the fallback uses getCurrentMvId, which is then always 0, so the report
        // carries type 3 and the string "0".
        return dataSource != null ? dataSource.getReportInfo() : new ReportInfo(3, String.valueOf(getCurrentMvId()));
    }
}
