package com.zaltatro.fanxing.allinone.watch.floating.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEvent;

/** Asks the floating live window to close. */
public class FinishFloatingLiveEvent implements BaseEvent {
}
