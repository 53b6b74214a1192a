package com.zaltatro.fanxing.util;

import com.zaltatro.fanxing.allinone.common.base.FxLog;

/** Logs through FxLog under this name. */
public class FanxingLog extends FxLog {
}
