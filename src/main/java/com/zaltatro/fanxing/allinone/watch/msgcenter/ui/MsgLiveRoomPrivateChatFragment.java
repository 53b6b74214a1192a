/*
 * Shows a ContractListPanel as the fragment's whole view and opens a private chat with the entity
 * tapped in it.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.allinone.common.base.BaseFragment;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ContractEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.PrivateChatLauncher;

/** The live room's private chat entry: the users one follows; a tap opens the chat. */
public class MsgLiveRoomPrivateChatFragment extends BaseFragment implements ContractListPanel.OnEntityClickListener {
    private ContractListPanel panel;

    public static MsgLiveRoomPrivateChatFragment newInstance() {
        return new MsgLiveRoomPrivateChatFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The panel builds its view here, and refresh waits for onViewCreated, after the view is
        // in place.
        panel = new ContractListPanel(getActivity(), 0, this, false);
        return panel.getView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        panel.refresh();
    }

    @Override
    public void onEntityClick(ContractEntity entity) {
        // Only the partner's id, name and logo are passed; the other launch arguments are 0.
        PrivateChatLauncher.launch(getActivity(), 0, entity.kugouId, entity.nickName, entity.userLogo, 0, 0, 0);
    }

    @Override
    public void onDestroyView() {
        // The panel is released before the fragment's own view teardown.
        panel.release();
        super.onDestroyView();
    }
}
