package com.zaltatro.fanxing.allinone.user.subscribe;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.fanxing.pro.imp.classify.Room;

import java.util.List;

/**
 * The reminder page as its presenter sees it (SubscribeMainView), in the page's own terms: rows
 * loaded or failed, one row changed, and rows may be toggled only while reminders are on.
 */
public interface SubscribeListView extends SubscribeMainView {
    void onDataLoaded(boolean hasMore, List<Room> rooms);

    void onItemChanged(int changePosition);

    void onLoadFailed(Integer errorCode, String errorMessage);

    void showLoadMore();

    boolean isRemindEnabled();

    Bundle getFragmentArguments();

    Context getHostContext();

    boolean isAlive();

    default boolean isFinishing() {
        return !isAlive();
    }

    @Override
    default void beginLoad() {
        showLoadMore();
    }

    /** The presenter hands on the page's hasNextPage as the first argument. */
    @Override
    default void showRooms(boolean scrollToTop, List<Room> rooms) {
        onDataLoaded(scrollToTop, rooms);
    }

    @Override
    default Context getContextForView() {
        return getHostContext();
    }

    @Override
    default boolean areRemindersOn() {
        return isRemindEnabled();
    }

    @Override
    default void showError(Integer key, String message) {
        onLoadFailed(key, message);
    }

    @Override
    default Bundle getRequestArguments() {
        return getFragmentArguments();
    }

    @Override
    default void onRoomChanged(int position) {
        onItemChanged(position);
    }
}
