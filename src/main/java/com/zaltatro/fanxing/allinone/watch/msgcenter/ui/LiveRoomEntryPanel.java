/*
 * Shows a button on the chat screen that opens the chat partner's live room. readArguments copies
 * the partner's id, room id, live status, nickname and logo from the chat arguments and hides the
 * panel when the partner is not live or has no room. A click hides the soft keyboard, starts the
 * room with the stored values and reports a statistic.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.helper.LiveRoomIntentFactory;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.router.RoomStarter;
import com.zaltatro.fanxing2.res.IdResources;

/**
 * 聊天页的进入直播间面板
 */
public class LiveRoomEntryPanel extends BaseMsgCenterPresenter implements View.OnClickListener {

    /**
     * 聊天对象的userkugouid
     */
    public long targetKugouId;

    /**
     * 聊天对象的roomid
     */
    private int targetRoomId;

    /**
     * 聊天对象的直播状态
     */
    private int liveStatus;

    private String nickname;
    private String userLogo;

    public LiveRoomEntryPanel(Activity activity, ChatVoiceView voiceView){
        super(activity,voiceView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void attachView(View contentView) {
        super.attachView(contentView);
        bindClick(contentView);
    }

    private void bindClick(View view){
        view.findViewById(IdResources.enter_live_room_btn).setOnClickListener(this);
    }

    /**
     * Missing keys read as 0 or null; a live status of 0 or a room id of 0 or less hides the
     * panel.
     */
    public void readArguments(Bundle arguments) {
        targetKugouId = arguments.getLong("target_kugouid");
        targetRoomId = arguments.getInt("key_target_roomid");
        liveStatus = arguments.getInt("key_target_live_status");
        nickname = arguments.getString("target_nickname");
        userLogo = arguments.getString("target_userlogo");
        mView.setVisibility(liveStatus == 0 || targetRoomId <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (!LoginUtils.checkLogin()) {
            return;
        }
        // Login is checked before the view id is matched.
        if (view.getId() == IdResources.enter_live_room_btn) {
            DensityUtils.hideSoftInput(getActivity());
            // Uses request code 2295 and the same entry source as the contact list's party-room
            // launch.
            RoomStarter.getInstance().withIntent(
                    LiveRoomIntentFactory.createIntent(targetKugouId, targetRoomId,userLogo,nickname))
                    .withRequestCode(2295)
                    .withSource(Source.FX_IM_MSG_CENTER_ENTER)
                    .start(getHostContext());
            StatisticsReporter.report(getHostContext(),"fx_message_go_liveroom_click");
        }
    }

}
