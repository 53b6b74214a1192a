/*
 * Declares sending for each message form, from a prepared UI message or a SendMsgParams object to
 * text, link, rich, intimacy gift and ext messages, plus opening a page and removing a message. As
 * a SessionProvider it fits MsgChatHelper.getSessionProvider's return type.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

import android.app.Activity;

import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.SendIntimacyGiftEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.SendMsgParams;

/** Sending and removing chat messages. */
public interface MsgCenterChatApi extends SessionProvider {
    void sendMsgByParams(SendMsgParams sendMsgParams);

    void sendMsg(MsgEntityBaseForUI msg, long toUid, boolean imageMsgConfortable, int msgBusType);

    void sendTextMsg(long sourceId, long targetId, String message, int extType);

    void sendUrlMsg(long sourceId, long targetId, String url, String message, int receiveFollowType);

    void sendRichMsg(long sourceId, long targetId, String text, String url, String httpurl, String extra, int receiveFollowType);

    void sendIntimacyGift(long targetId, String message, long giftId, SendIntimacyGiftEntity giftEntity);

    void sendExtMsg(long targetId, String message, String extra, int extType);

    void openPage(Activity activity, String title, String content);

    boolean removeMsg(long fxContactId, String tags, long msgid, boolean isImageMsg, boolean sendToFriend);
}
