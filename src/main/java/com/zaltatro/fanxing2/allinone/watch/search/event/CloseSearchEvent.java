/*
 * Carries no data; HotSearchViewHolder posts it on EventBus just before posting a category tab
 * change.
 */
package com.zaltatro.fanxing2.allinone.watch.search.event;

import com.zaltatro.fanxing.allinone.common.base.BaseEvent;

public class CloseSearchEvent implements BaseEvent {

}
