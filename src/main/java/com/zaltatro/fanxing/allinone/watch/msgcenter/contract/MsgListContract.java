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

    public interface Presenter {

        void loadData();

        void deleteItems(List<String> selectedIds);

        void clearAll();

        void onDestroy();
    }
}
