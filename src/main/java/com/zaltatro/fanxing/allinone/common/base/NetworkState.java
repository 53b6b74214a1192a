package com.zaltatro.fanxing.allinone.common.base;

import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;

/** Whether the device has a connected network now. */
public class NetworkState {

    public static boolean isAvailable() {
        return DensityUtils.isNetworkConnected(AppContextHolder.getContext());
    }

    public static boolean isNetworkAvailable() {
        return isAvailable();
    }
}
