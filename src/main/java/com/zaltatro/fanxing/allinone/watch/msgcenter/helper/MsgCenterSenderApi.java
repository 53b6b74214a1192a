/*
 * Reads and writes cached sender details by user id; as a ConversationProvider it fits
 * MsgChatHelper.getConversationProvider's return type.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.SenderInfo;

import java.util.List;

/** The cache of senders' names and avatars. */
public interface MsgCenterSenderApi extends ConversationProvider {
    SenderInfo getSenderInfo(long uid);

    long saveSenderInfo(SenderInfo senderInfo);

    boolean saveSenderInfos(List<SenderInfo> senderInfoList);
}
