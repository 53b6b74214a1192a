/*
 * An event with no data: its type alone is the message.
 */
package com.zaltatro.fanxing2.search.event;

import com.zaltatro.fanxing.allinone.common.base.BaseEvent;

public class HistoryClearEvent implements BaseEvent {
}
