/*
 * Hosts a PrivacyTipView on the msg_center_list layout, with itself as the page host. When the
 * parent fragment is a PrivateChatHost, refreshes and opened conversations are relayed to it. Once
 * the layout exists, the view is built, bound, resumed and lazily loaded in that order, and it is
 * destroyed with the fragment's view.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.allinone.common.base.BaseFragment;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgCenterEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.PrivateChatMessage;
import com.zaltatro.fanxing2.R;

/**
 * The conversation list inside the live room's private-chat panel; opening a conversation is
 * handed to the panel (PrivateChatHost).
 */
public class MsgPrivateChatCenterFragment extends BaseFragment implements PrivateChatPage, MsgCenterPageHost {
    private PrivacyTipView listView;

    public static MsgPrivateChatCenterFragment newInstance() {
        return new MsgPrivateChatCenterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.msg_center_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = new PrivacyTipView(getActivity(), this);
        listView.attachView(view);
        listView.onResumeState();
        listView.lazyLoad();
    }

    @Override
    public void refresh() {
        // Reloads through the view's presenter directly; without a PrivateChatHost parent, only
        // the reload happens.
        listView.presenter.loadData();
        if (getParentFragment() instanceof PrivateChatHost) {
            ((PrivateChatHost) getParentFragment()).notifyPrivateChatChanged();
        }
    }

    @Override
    public void pause() {
        listView.pauseLoad();
    }

    @Override
    public int getPageType() {
        // MsgStarPrivateChatCenterFragment overrides this with 2; everything else is shared.
        return 1;
    }

    @Override
    public boolean isRefreshDisabled() {
        return false;
    }

    @Override
    public void onItemClick(ChatMsgEntity entity) {
        // Rows that are not MsgCenterEntity, and taps while the parent is not a PrivateChatHost,
        // do nothing.
        if (entity instanceof MsgCenterEntity && getParentFragment() instanceof PrivateChatHost) {
            MsgCenterEntity chat = (MsgCenterEntity) entity;
            ((PrivateChatHost) getParentFragment()).onPrivateChatMessage(new PrivateChatMessage(chat.targetId, chat.nickName));
        }
    }

    @Override
    public void onDestroyView() {
        listView.onDestroy();
        super.onDestroyView();
    }
}
