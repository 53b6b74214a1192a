package com.zaltatro.fanxing.core.common.utils;

import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;

/** Toasts under this name (ToastUtils shows them). */
public class ToastUtil extends ToastUtils {
}
