/*
 * An Android Handler on a given Looper that turns message codes into MsgCenterManager callbacks.
 * It holds the manager weakly and ignores messages after the manager is collected or released.
 * Each payload is checked with instanceof before the callback, so a null or wrongly typed obj is
 * silently dropped. Codes 9 and 12 share one path. Unknown codes are ignored.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.f;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.SenderInfo;

import java.util.ArrayList;
import java.lang.ref.WeakReference;

class EventHandler extends Handler {

    private final WeakReference<MsgCenterManager> callbackRef;

    public EventHandler(Looper looper, MsgCenterManager callback) {
        super(looper);
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        MsgCenterManager callback = callbackRef.get();
        if (callback == null) return;
        if (callback.isReleased()) return;

        switch (msg.what) {
            case 1:
                callback.onAllMessagesDeleted();
                break;
            // arg1 is passed alongside the MsgEntity array unchanged.
            case 2: {
                Object sysChatMsgEntities = msg.obj;
                if (sysChatMsgEntities instanceof MsgEntity[]) {
                    callback.onSysMessagesReceived((MsgEntity[]) sysChatMsgEntities, msg.arg1);
                }
                break;
            }
            // The array needs at least three slots, with Strings or nulls in the first two.
            // Otherwise the casts or the index access throw. A null third slot is replaced by an
            // empty list, so onChatsReceived never gets null chats.
            case 3: {
                Object objs = msg.obj;
                if (objs instanceof Object[]) {
                    // payload: [openId, smsCount, chat list]
                    Object[] datas = (Object[]) objs;
                    String openId = (String) datas[0];
                    String smsCount = (String) datas[1];
                    ArrayList chats = new ArrayList<>();
                    if (datas[2] != null) {
                        chats = (ArrayList) datas[2];
                    }
                    callback.onChatsReceived(openId, smsCount, chats);
                }
                break;
            }
            // obj must be a boxed Long, so an Integer payload is skipped. arg1 goes with it.
            case 4: {
                Object followedSelf = msg.obj;
                if (followedSelf instanceof Long) {
                    long followerId = (long) followedSelf;
                    callback.onFollowedSelf(msg.arg1, followerId);
                }
                break;
            }
            // Codes 5 and 6 read arg2, not arg1, so senders must set arg2 for these.
            case 5: {
                Object followedNotify = msg.obj;
                if (followedNotify instanceof String) {
                    String smsCount = (String) followedNotify;
                    callback.onFollowedNotify(msg.arg2, smsCount);
                }
                break;
            }
            case 6: {
                Object visitorTimeStamp = msg.obj;
                if (visitorTimeStamp instanceof String) {
                    String visitor = (String) visitorTimeStamp;
                    callback.onVisitorTimeStamp(msg.arg2, visitor);
                }
                break;
            }
            // Code 7 is the only deletion code that uses arg1 and has no obj check.
            case 7:
                callback.onConversationsDeleted(msg.arg1);
                break;
            case 8: {
                Object chatNotify = msg.obj;
                if (chatNotify instanceof SenderInfo[]) {
                    callback.onConversationsNotify((SenderInfo[]) chatNotify);
                }
                break;
            }
            case 9:
            case 12: {
                Object entity = msg.obj;
                if (entity instanceof MsgEntity) {
                    callback.onMsgEntityReceived((MsgEntity) entity, msg.arg1);
                }
                break;
            }
            case 10: {
                Object countChanged = msg.obj;
                if (countChanged instanceof String) {
                    callback.onUnreadCountChanged((String) countChanged);
                }
                break;
            }
            // obj must be a Boolean, which is unboxed here.
            case 11: {
                Object readAll = msg.obj;
                if (readAll instanceof Boolean) {
                    callback.onAllMarked((boolean) readAll);
                }
                break;
            }
        }
    }
}
