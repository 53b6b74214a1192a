/*
 * Declares callbacks for position changes, item actions per list type, and list load-state
 * changes.
 */
package com.zaltatro.fanxing.allinone.user.follow.adapter;

import com.zaltatro.fanxing.allinone.user.follow.ListEditState;

public interface FollowActionListener {
	void onPositionChanged(int position);
    void onItemAction(FollowRoomAdapter.ListType listType);
	public void onLoadStatusChanged(ListEditState state);
}
