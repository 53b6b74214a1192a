package com.zaltatro.common.utils.toast;

import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;

/** Toasts under this name (ToastUtils shows them). */
public class ToastCompat extends ToastUtils {
}
