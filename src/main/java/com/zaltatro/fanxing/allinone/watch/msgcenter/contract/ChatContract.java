/*
 * Pairs the chat screen's view and presenter. The presenter sends, removes and pages messages
 * keyed by a local id, and reports back through the view with loaded message pages, a card, or
 * request failures with or without an extra flag.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.contract;

import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatCardEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntityForUI;

import java.util.List;

public class ChatContract {
    public interface View extends com.zaltatro.fanxing.allinone.common.mvp.BaseView<Presenter> {
        void onRequestFailed(Integer errCode, String errMsg);

        void onRequestFailedWithFlag(Integer errCode, String errMsg, boolean extArgs1);

        void onMsgsLoaded(List<ChatMsgEntityForUI> items, boolean isRefresh);

        void onCardLoaded(ChatCardEntity card);
    }

    public interface Presenter {

        void sendMsg(long localId, String text, long attachId, long toUid, long tips, boolean extArgs);

        void removeMsg(long localId);

        boolean isLoading();

        void loadMore();
    }
}
