package com.zaltatro.fanxing.core.common.utils;

/** Toasts of a server's error text under this name (ToastUtils shows them). */
public class ErrorToast extends com.zaltatro.fanxing.allinone.common.utils.ToastUtils {
}
