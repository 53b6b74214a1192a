/*
 * Keeps chat messages, contacts, unread counts and sender details in local storage, and sends chat
 * messages out through the IPC layer. The manager is a process-wide singleton that implements
 * three message-center interfaces. Nearly every storage call passes straight through to a static
 * DAO helper (ChatMsgDao, ChatContactDao, SenderInfoDao or MsgDbHelper) and returns that helper's
 * result. Sends and some writes are handed to the shared thread pool, so they return before the
 * work is done and the caller gets no result back. Several interface methods have empty bodies.
 */
package com.zaltatro.fanxing.msgcenter;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Pair;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.fanxing.allinone.common.thread.ThreadPoolManager;
import com.zaltatro.fanxing.allinone.watch.msgcenter.chat.ChatApi;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.SendIntimacyGiftEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.SendMsgParams;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.SenderInfo;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.ExtMsgJson;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.MsgCenterApi;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.MsgCenterChatApi;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.MsgCenterSenderApi;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.BaseMsgCenterListView;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.ChatVoiceView;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgCacheUtil;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgDbHelper;
import com.zaltatro.fanxing.msgcenter.db.ChatContactDao;
import com.zaltatro.fanxing.msgcenter.db.ChatMsgDao;
import com.zaltatro.fanxing.msgcenter.entity.FxChatBaseMsgEntity;
import com.zaltatro.framework.service.ipc.core.msgcenter.ChatMsgIpc;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageManager implements MsgCenterApi, MsgCenterChatApi, MsgCenterSenderApi {
    /**
     * The volatile keyword lets the unlocked null check in getInstance see a fully constructed
     * object that another thread published.
     */
    private static volatile ChatMessageManager instance;

    /**
     * Uses double-checked locking, so only the first caller enters the synchronized block to build
     * the instance. The context matters only on that first call, and even then the constructor
     * does not keep it.
     */
    public static ChatMessageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ChatMessageManager.class) {
                if (instance == null) {
                    instance = new ChatMessageManager(context);
                }
            }
        }
        return instance;
    }
    private ChatMessageManager(Context context) {

    }

    @Override
    public long saveMsg(MsgEntityBaseForUI msgEntityBaseForUI) {
        // Converts the UI entity into the storage entity before inserting it, and returns whatever
        // ChatMsgDao.insert returns.
        return ChatMsgDao.insert(FxChatBaseMsgEntity.transformMsg(msgEntityBaseForUI));
    }

    @Override
    public long queryMaxMsgId(String tableName, long fxContactId) {
        return ChatMsgDao.queryMaxMsgId(tableName, fxContactId);
    }

    @Override
    public List<MsgEntity> queryContactMsgs(long msgContactId, boolean isSupportRecommend) {
        return ChatMsgDao.queryContactMsgs(msgContactId, isSupportRecommend);
    }

    @Override
    public MsgEntity queryMsgByExtId(long extMsgId, long fxContactId) {
        return ChatMsgDao.queryByExtMsgId(extMsgId, fxContactId);
    }

    @Override
    public List<MsgEntity> queryMsgsInRange(String exclude, long fxContactId, long maxId, long minId) {
        return ChatMsgDao.queryInRange(exclude, fxContactId, maxId, minId);
    }

    @Override
    public List<MsgEntity> queryMsgPage(String tag, long fxContactId, long maxId, int pageSize) {
        return ChatMsgDao.queryPage(tag, fxContactId, maxId, pageSize);
    }

    @Override
    public MsgEntity queryLastMsg(String tableName, long contactId) {
        return ChatMsgDao.queryLastMsg(tableName, contactId);
    }

    @Override
    public long queryMsgCount(String tableName, long fxContactId) {
        return ChatMsgDao.queryMsgCount(tableName, fxContactId);
    }

    @Override
    public BaseMsgCenterListView createListView(Activity activity, ChatVoiceView chatVoiceView) {
        return null;
    }

    @Override
    public MsgEntity queryLastMsgAndMarkRead(String oppTableName, long oppId, boolean updateMsgToReaded) {
        return ChatMsgDao.queryLastMsgAndMarkRead(oppTableName, oppId, updateMsgToReaded);
    }

    @Override
    public boolean updateTagCount(long oppId, int prefixTagCount, int postfixTagCount) {
        return ChatMsgDao.updateTagCount(oppId, prefixTagCount, postfixTagCount);
    }

    @Override
    public void sendMsgByParams(SendMsgParams sendMsgParams) {

    }

    @Override
    public void sendMsg(final MsgEntityBaseForUI msgEntityBaseForUI, final long toUid, final boolean imageMsgConfortable, final int msgBusType) {
        // Runs on a worker thread and returns at once. A null entity is dropped silently on the
        // worker, not rejected at the call.
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                if (msgEntityBaseForUI != null) {
                    // Takes the sender uid, body, type, request id and msgid from the entity; the
                    // receiver, business type and image flag come from the arguments.
                    ChatMsgIpc.sendMsg(msgEntityBaseForUI.myuid, toUid, msgEntityBaseForUI.message, msgEntityBaseForUI.getFxMsgType(),
                            msgBusType, msgEntityBaseForUI.getRequestId(), msgEntityBaseForUI.msgid, imageMsgConfortable);

                }
            }
        });
    }

    @Override
    public void sendTextMsg(final long sourceId, final long targetId, final String message, final int extType) {
        runOnWorker(new Runnable() {
            @Override
            public void run() {
                // One tag built from the source and target ids serves twice: it is embedded in the
                // JSON body and passed in the request-id position of ChatMsgIpc.sendMsg.
                String tag = MsgCacheUtil.createMsgTag(sourceId,targetId);
                String sendMessage  = ExtMsgJson.buildJson(message,0,0,0,tag);
                // Sends with message type 0, extType as the business type, msgid 0L and the image
                // flag off.
                ChatMsgIpc.sendMsg(sourceId, targetId, sendMessage, 0, extType,tag,0L,false);
            }
        });
    }

    @Override
    public void sendUrlMsg(long sourceId, long targetId, String url, String message, int receiveFollowType) {

    }

    @Override
    public void sendRichMsg(long sourceId, long targetId, String text, String url, String httpurl, String extra, int receiveFollowType) {

    }

    @Override
    public void sendIntimacyGift(long targetId, String message, long giftId, SendIntimacyGiftEntity giftEntity) {

    }

    @Override
    public void sendExtMsg(long targetId, String message, String extra, int extType) {

    }

    @Override
    public void openPage(Activity activity, String title, String content) {

    }

    @Override
    public boolean removeMsg(long fxContactId, String tags, long msgid, boolean isImageMsg, boolean sendToFriend) {
        // Deletes the message from the local database first. Only image messages with a positive
        // contact id then also send a one-entry tag/msgid list to ChatApi.deleteTags, with no
        // callback.
        MsgDbHelper.deleteMsg(fxContactId, tags, msgid, sendToFriend);
        if (isImageMsg && fxContactId > 0) {
            List<Pair<String, String>> tagList = new ArrayList<>();
            tagList.add(new Pair<>(tags, String.valueOf(msgid)));
            ChatApi.deleteTags(fxContactId, tagList, null);
        }
        return false;
    }

    @Override
    public boolean deleteMsgById(long fxContactId, String tag, long msgId) {
        return ChatMsgDao.deleteMsgById(fxContactId,tag,msgId);
    }

    @Override
    public boolean deleteMsgsInRange(String tag, long minId, long maxId) {
        // Only a DAO result of -1 turns into false. When no rows match, deleteInRange returns 0,
        // and this method still returns true.
        return ChatMsgDao.deleteInRange(tag,minId,maxId) > -1 ? true : false;
    }

    @Override
    public SenderInfo getSenderInfo(long uid) {
        // Gives null when no row matches or when the query throws, because SenderInfoDao catches
        // and logs the error.
        return SenderInfoDao.queryByUid(uid);
    }

    @Override
    public long saveSenderInfo(SenderInfo senderInfo) {
        // The int from saveIfAbsent is widened to long here. It holds the new row id, or -1 when
        // both insert attempts fail.
        return SenderInfoDao.saveIfAbsent(senderInfo);
    }

    @Override
    public boolean saveSenderInfos(List<SenderInfo> senderInfoList) {
        SenderInfoDao.insertAll(senderInfoList);
        return false;
    }

    @Override
    public void updateUnreadCount(final long fxContactId, final String tag, final long msgUnread, final boolean maxMsgId) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // The unread value goes into two argument slots. The last slot gets the same value
                // only when maxMsgId is true. For example, (5, "t", 3, true) gives updateUnread(5,
                // "t", 3, 3, 3), while false gives (5, "t", 3, 3, -1).
                ChatContactDao.updateUnread(fxContactId, tag, msgUnread, msgUnread, maxMsgId ? msgUnread : -1l);
            }
        };
        // Keep the database write off the main thread
        if (isMainThread()) {
            // When called on the main thread, the write runs later on the pool, so the new count
            // may not be stored yet when this method returns.
            runOnWorker(run);
        } else {
            // On any other thread, the write runs synchronously and is finished before the method
            // returns.
            run.run();
        }
    }

    @Override
    public int queryUnreadCount(String tag, long fxContactId) {
        // The DAO takes the contact id first and the tag second, the reverse of this method's
        // parameters.
        return ChatContactDao.queryUnreadCount(fxContactId, tag);
    }

    @Override
    public int updateContactMsg(long fxContactId, String tag, long extMsgId) {
        return ChatContactDao.updateExtMsgId(fxContactId,tag,extMsgId);
    }

    private boolean isMainThread() {
        // On a thread without a Looper, myLooper() is null, which never equals the main looper, so
        // the method returns false.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        } else {
            return false;
        }
    }

    private void runOnWorker(Runnable run) {
        // Submits the task to the shared ThreadPoolManager pool, and nothing comes back to the
        // caller.
        ThreadPoolManager.getInstance().execute(run);
    }
}
