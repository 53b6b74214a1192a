/*
 * Has no fields; listeners react to the event's type alone.
 */
package com.zaltatro.fanxing.event;

import com.zaltatro.fanxing.allinone.common.base.BaseEvent;

public class ExitSearchEvent implements BaseEvent {
}
