package com.zaltatro.fanxing.allinone.watch.mv.helper;

import android.os.Message;

import com.zaltatro.fanxing.allinone.watch.liveroominone.helper.ReportInfo;
import com.zaltatro.fanxing.allinone.watch.mv.entity.LiveMvDetailsInfo;
import com.zaltatro.fanxing.allinone.watch.mv.entity.MvInfo;

/** The MV being played, as the MV presenters read it: play type 1 = live MV. */
public interface MvPlayDataSource {
    void handleMessage(Message msg);

    int getPlayType();

    MvInfo getMvInfo();

    LiveMvDetailsInfo getLiveMvDetailsInfo();

    long getUserId();

    long getKugouId();

    ReportInfo getReportInfo();
}
