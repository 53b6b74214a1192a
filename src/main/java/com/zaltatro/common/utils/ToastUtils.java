package com.zaltatro.common.utils;

/** Toasts under this name (ToastUtils shows them). */
public class ToastUtils extends com.zaltatro.fanxing.allinone.common.utils.ToastUtils {
}
