package com.zaltatro.fanxing2.allinone.watch.mv.listener;

import android.os.Message;

import com.zaltatro.fanxing.allinone.watch.mv.entity.LiveMvDetailsInfo;
import com.zaltatro.fanxing2.allinone.watch.mv.entity.MvInfo;

/** The MV page as its controllers (control bar, preview panel, download) see it. */
public interface MvPageListener {
    interface PlayHandler {
        void onPlayToEnd();
    }

    void handleMessage(Message msg);

    PlayHandler getPlayHandler();

    boolean isFromLiveRoom();

    LiveMvDetailsInfo getRoomInfo();

    MvInfo getMvInfo();

    boolean isLiveMv();

    long getMvId();
}
