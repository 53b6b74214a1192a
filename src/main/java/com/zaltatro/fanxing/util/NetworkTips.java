/*
 * Shows a fixed toast saying there is no network and asking the user to check network settings.
 */
package com.zaltatro.fanxing.util;

import android.content.Context;

import com.zaltatro.common.utils.ToastUtil;

public final class NetworkTips {
    private NetworkTips() {
    }

    public static void showNoNetwork(Context context) {
        ToastUtil.showToast(context, "当前没有网络,请检查网络设置");
    }
}
