package com.zaltatro.common.utils;

import com.zaltatro.fanxing.allinone.common.utils.NetworkUtils;

/** The network state and address under this name (NetworkUtils). */
public class NetworkUtil extends NetworkUtils {
}
