package com.zaltatro.fanxing.allinone.sdk.user.space;

import android.view.View;

/**
 * The user space page as its tab fragments see it.
 */
public interface UserSpaceHost extends SpaceHost {
    boolean isHost();

    View[] getHeaderEntryViews();

    void reloadUserInfo();

    void pausePlayback();

    void resumePlayback();

    void showBeanFanDialog();
}
