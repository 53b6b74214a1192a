package com.zaltatro.common.utils;

import com.zaltatro.fanxing.allinone.common.base.FxLog;

/** Logs through FxLog under this name. */
public class LogHelper extends FxLog {
}
