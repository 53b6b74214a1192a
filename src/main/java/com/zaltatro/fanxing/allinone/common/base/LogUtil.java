package com.zaltatro.fanxing.allinone.common.base;

/** Logs through FxLog under this name. */
public class LogUtil extends FxLog {
}
