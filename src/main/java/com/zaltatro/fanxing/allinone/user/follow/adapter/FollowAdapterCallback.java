package com.zaltatro.fanxing.allinone.user.follow.adapter;

import com.zaltatro.fanxing.allinone.user.follow.EditMode;
import com.zaltatro.fanxing.allinone.user.follow.ListEditState;

/** The follow page hears its tabs: edit mode entered or left, the count of a tab's rows. */
public interface FollowAdapterCallback extends FollowActionListener {
    void onTabSelected(RoomFollowAdapter.RoomTab tab);

    void onEditModeChanged(EditMode mode);

    void onPositionSelected(int count);

    default void onPositionChanged(int position) {
        onPositionSelected(position);
    }

    default void onItemAction(FollowRoomAdapter.ListType listType) {
    }

    default void onLoadStatusChanged(ListEditState state) {
        onEditModeChanged(EditMode.valueOf(state.name()));
    }
}
