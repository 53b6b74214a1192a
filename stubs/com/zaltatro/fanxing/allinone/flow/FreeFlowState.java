package com.zaltatro.fanxing.allinone.flow;

import com.zaltatro.fanxing.allinone.common.network.http.FreeFlowManager;

/** Stand-in reading of the free-flow service's state (see FreeFlowManager). */
public class FreeFlowState {
    public static boolean isEnabled() {
        return FreeFlowManager.getInstance().isEnabled();
    }
}
