/*
 * Declares the message list screen's contract: two view interfaces, both bound to the same
 * Presenter. The presenter loads the list and stops loading it, queries user status by ids,
 * deletes selected items, clears everything, and is torn down with onDestroy. The views supply
 * what the presenter needs, such as the last message id, the page or session type, and whether
 * editing is on.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.contract;

import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntity;

import java.util.List;

public class MsgListContract {

    public interface View extends com.zaltatro.fanxing.allinone.common.mvp.BaseView<Presenter> {
        List<ChatMsgEntity> getMsgList(int sessionType);

        void showLoading();

        void showList(List<ChatMsgEntity> list);

        void hideLoading();

        void showEmpty();

        int getUnreadCount();

        long getLastMsgId();

        void refresh();

        boolean isEditing();
    }

    /** The conversation list page as BaseMsgCenterView implements it. */
    public interface MsgListView extends com.zaltatro.fanxing.allinone.common.mvp.BaseView<Presenter> {
        void showList(List<ChatMsgEntity> list);

        void showLoading();

        void showEmptyView();

        void showError();

        int getPageType();

        long getLastMsgId();

        void refresh();

        boolean isEditing();

        List<ChatMsgEntity> getTopItems(int count);

        void onEventMainThread(com.zaltatro.fanxing.allinone.common.user.event.LoginEvent event);
    }

    public interface Presenter {

        void loadData();

        void stopLoad();

        void queryUserStatus(List<String> kugouIds);

        void deleteItems(List<String> selectedIds);

        void clearAll();

        void onDestroy();
    }
}
