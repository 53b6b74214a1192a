package com.zaltatro.common.utils.toast;

/** Toasts under this name (ToastUtils shows them). */
public class ToastUtils extends com.zaltatro.fanxing.allinone.common.utils.ToastUtils {
}
