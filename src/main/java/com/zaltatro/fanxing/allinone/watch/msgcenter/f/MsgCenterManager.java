/*
 * Runs one process-wide manager between the message service and the conversation lists. postEvent
 * queues an event on EventHandler; the package-private on methods store received messages, sender
 * details, deletions and read marks through MsgDbHelper, SenderInfoDao and ChatMsgDao, and all but
 * onVisitorTimeStamp end in refresh. refresh reads the current user's conversations and posts
 * them, keyed by each registered listener type, to DataHandler as message 1. repositoryEnabled
 * gates only the saving of received messages.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.f;

import android.os.Looper;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntityForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.SenderInfo;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.RecentVisitorManager;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgDbHelper;
import com.zaltatro.fanxing.msgcenter.SenderInfoDao;
import com.zaltatro.fanxing.msgcenter.db.ChatMsgDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the message center's lists current: events of the message service (EventHandler) update
 * the local store, and each refresh hands every registered list (by its type) the conversations
 * through DataHandler.
 */
public class MsgCenterManager {
    private static MsgCenterManager sInstance;

    /**
     * One listener per type; registering an existing type replaces the earlier listener.
     */
    private final Map<Integer, MsgCenterListener> listeners = new HashMap<>();
    private final EventHandler eventHandler;
    private final DataHandler dataHandler;
    private boolean released;
    private boolean repositoryEnabled = true;

    private MsgCenterManager() {
        // EventHandler is bound to the main looper, so posted events are handled on the main
        // thread whichever thread calls postEvent.
        eventHandler = new EventHandler(Looper.getMainLooper(), this);
        dataHandler = new DataHandler(this);
    }

    public static synchronized MsgCenterManager getInstance() {
        // A released instance is not reused: the next caller gets a fresh one with
        // repositoryEnabled back to true, while references taken earlier still point at the
        // released one.
        if (sInstance == null || sInstance.released) {
            sInstance = new MsgCenterManager();
        }
        return sInstance;
    }

    public void register(MsgCenterListener listener) {
        listeners.put(listener.getType(), listener);
    }

    /** Removes the listener if it is still the one registered for its type. */
    public void unregister(MsgCenterListener listener) {
        // The identity check keeps a late unregister of a replaced listener from removing its
        // successor.
        if (listeners.get(listener.getType()) == listener) {
            listeners.remove(listener.getType());
        }
    }

    public Map<Integer, MsgCenterListener> getListeners() {
        return listeners;
    }

    boolean isReleased() {
        return released;
    }

    /** Posts a message service event (what as EventHandler reads it). */
    public void postEvent(int what, Object obj, int arg1, int arg2) {
        eventHandler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }

    /** The host keeps the local store: received messages are saved and the lists refreshed. */
    public void enableRepository() {
        repositoryEnabled = true;
        refresh();
    }

    /** The host keeps messages itself: received ones are no longer saved here. */
    public void disableRepository() {
        // Only saving of received messages stops; deletions, read marks and refreshes still run.
        repositoryEnabled = false;
    }

    public void refresh() {
        // The query runs on the calling thread; only delivery to the listeners goes through
        // DataHandler.
        List<ChatMsgEntity> conversations = new ArrayList<ChatMsgEntity>(MsgDbHelper.queryConversations(GlobalUser.getKugouId()));
        HashMap<Integer, List<ChatMsgEntity>> map = new HashMap<>();
        for (Integer type : listeners.keySet()) {
            // Every type gets the same list object, not a copy.
            map.put(type, conversations);
        }
        // The whole map travels as one message; with no listeners an empty map is still posted.
        dataHandler.obtainMessage(1, map).sendToTarget();
    }

    public void release() {
        // Pending events and refreshes are dropped along with the listeners.
        released = true;
        listeners.clear();
        eventHandler.removeCallbacksAndMessages(null);
        dataHandler.removeCallbacksAndMessages(null);
    }

    void onAllMessagesDeleted() {
        // Removes every stored row owned by the current user, across all conversations.
        ChatMsgDao.delete("myuid = ?", new String[]{String.valueOf(GlobalUser.getKugouId())});
        refresh();
    }

    void onSysMessagesReceived(MsgEntity[] msgs, int count) {
        // count is not used; every message in msgs goes to saveAll.
        saveAll(Arrays.asList(msgs));
    }

    void onChatsReceived(String openId, String smsCount, ArrayList chats) {
        List<MsgEntity> list = new ArrayList<>();
        // The raw list may hold other types; only MsgEntity elements are saved, and openId and
        // smsCount are not used.
        for (Object o : chats) {
            if (o instanceof MsgEntity) {
                list.add((MsgEntity) o);
            }
        }
        saveAll(list);
    }

    void onFollowedSelf(int type, long followerId) {
        refresh();
    }

    void onFollowedNotify(int type, String count) {
        refresh();
    }

    void onVisitorTimeStamp(int type, String timeStamp) {
        // No refresh here; the visitor count comes through RecentVisitorManager's own request.
        RecentVisitorManager.getInstance().requestLatest();
    }

    void onConversationsDeleted(int type) {
        // type is ignored: every conversation of the current user is cleared.
        onAllMessagesDeleted();
    }

    void onConversationsNotify(SenderInfo[] infos) {
        // Sender details are stored first, then the lists are rebuilt.
        SenderInfoDao.insertAll(Arrays.asList(infos));
        refresh();
    }

    void onMsgEntityReceived(MsgEntity msg, int type) {
        saveAll(Arrays.asList(msg));
    }

    void onUnreadCountChanged(String count) {
        refresh();
    }

    void onAllMarked(boolean read) {
        ChatMsgDao.markRead(GlobalUser.getKugouId(), read);
        refresh();
    }

    private void saveAll(List<MsgEntity> msgs) {
        // With the repository disabled the loop runs over an empty list, so nothing is saved but
        // listeners are still refreshed.
        for (MsgEntity m : repositoryEnabled ? msgs : new ArrayList<MsgEntity>()) {
            ChatMsgEntityForUI ui = new ChatMsgEntityForUI();
            ui.msgid = m.msgid;
            ui.uid = m.uid;
            ui.myuid = m.myuid;
            ui.tag = m.tag;
            ui.message = m.message;
            ui.msgtype = m.msgtype;
            ui.addtime = m.addtime;
            // Received messages are stored with state 2, outside the 1 and 3 that
            // MsgEntityBaseForUI.isSendSuccss counts as not sent.
            ui.sendState = 2;
            // Runs parseMessage on the copied body before MsgDbHelper.saveMsg stores the row.
            ui.parseMessage();
            MsgDbHelper.saveMsg(ui, true, false);
        }
        // One refresh per batch rather than per message, even for an empty batch.
        refresh();
    }
}
