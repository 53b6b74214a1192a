/*
 * Two-level contract for the subscribe list: SubscribeListModel gives the adapter rows, header
 * positions, skin and permission flags and receives subscribe toggles, while the outer interface
 * lets a caller load, show rooms or errors and refresh one row.
 */
package com.zaltatro.fanxing.allinone.user.subscribe;

import android.content.Context;
import android.os.Bundle;

import com.zaltatro.fanxing.pro.imp.classify.Room;

import java.util.List;

public interface SubscribeMainView {
    interface SubscribeListModel {
        Room getRoom(int position);

        void updateSubscribe(int position,  Room room, boolean isSubscribe);

        /**
         * Fills a caller-provided array of at least two slots: index 0 the playing header
         * position, index 1 the rest header position.
         */
        void getPlayingAndRestPositions(int[] position);

        boolean isDarkSkin();

        boolean canSubscribe();

        int getItemCount();
    }

    void beginLoad();

    void showRooms(boolean scrollToTop, List<Room> rooms);
    Context getContextForView();
    boolean areRemindersOn();
    void showError(Integer key, String message);
    Bundle getRequestArguments();
    void onRoomChanged(int position);

}
