package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

import android.app.Activity;

import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.BaseMsgCenterListView;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.ChatVoiceView;
import com.zaltatro.fanxing.msgcenter.ChatMessageManager;

/** The chat input's links to the message center: its input delegate and the verify prompt. */
public class MsgCenterHelper {

    public static BaseMsgCenterListView createChatDelegate(Activity activity, ChatVoiceView chatView) {
        return ChatMessageManager.getInstance(activity).createListView(activity, chatView);
    }

    public static void showVerifyDialog(Activity activity) {
        ToastUtils.showToast(activity, "请先完成实名认证后再发送消息");
    }
}
