/*
 * Declares the store behind chat pages: saving a UI message, and reading one contact's messages by
 * page below a max id, by id range with an exclusion, by external message id, or only the last
 * one, optionally marking it read. It also counts and updates unread totals and tag counts,
 * deletes by message id or id range, links a contact to an external message id, and builds the
 * chat list view for an activity and voice view. Being a MessageProvider, it fits
 * MsgChatHelper.getMessageProvider's return type.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

import android.app.Activity;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.BaseMsgCenterListView;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.ChatVoiceView;

import java.util.List;

/** The message and conversation store. */
public interface MsgCenterApi extends MessageProvider {
    long saveMsg(MsgEntityBaseForUI msg);

    long queryMaxMsgId(String tableName, long fxContactId);

    List<MsgEntity> queryContactMsgs(long msgContactId, boolean isSupportRecommend);

    MsgEntity queryMsgByExtId(long extMsgId, long fxContactId);

    List<MsgEntity> queryMsgsInRange(String exclude, long fxContactId, long maxId, long minId);

    List<MsgEntity> queryMsgPage(String tag, long fxContactId, long maxId, int pageSize);

    MsgEntity queryLastMsg(String tableName, long contactId);

    long queryMsgCount(String tableName, long fxContactId);

    BaseMsgCenterListView createListView(Activity activity, ChatVoiceView chatVoiceView);

    MsgEntity queryLastMsgAndMarkRead(String oppTableName, long oppId, boolean updateMsgToReaded);

    boolean updateTagCount(long oppId, int prefixTagCount, int postfixTagCount);

    boolean deleteMsgById(long fxContactId, String tag, long msgId);

    boolean deleteMsgsInRange(String tag, long minId, long maxId);

    void updateUnreadCount(long fxContactId, String tag, long msgUnread, boolean maxMsgId);

    int queryUnreadCount(String tag, long fxContactId);

    int updateContactMsg(long fxContactId, String tag, long extMsgId);
}
