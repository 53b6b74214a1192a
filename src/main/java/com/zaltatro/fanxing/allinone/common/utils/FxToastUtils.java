package com.zaltatro.fanxing.allinone.common.utils;

/** Toasts under this name (ToastUtils shows them). */
public class FxToastUtils extends ToastUtils {
}
