package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class StringIds {
    public static final int noNetworkTip = R.string.mv_no_network_tip;
}
