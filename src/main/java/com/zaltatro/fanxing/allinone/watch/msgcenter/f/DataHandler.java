/*
 * An Android Handler that fans list updates out to MsgCenterManager listeners. It holds the
 * manager weakly and drops messages once the manager is collected or released.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.f;

import android.os.Handler;
import android.os.Message;

import com.zaltatro.fanxing.allinone.common.utils.ListUtils;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DataHandler extends Handler {

    private final WeakReference<MsgCenterManager> callbackRef;

    /**
     * No Looper is passed, so this handler binds to the Looper of the thread that constructs it.
     */
    public DataHandler(MsgCenterManager callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The weak reference lets queued messages outlive the manager without keeping it alive.
        // Release is checked as well, because a released manager may still be reachable.
        MsgCenterManager callback = callbackRef.get();
        if (callback == null) return;
        if (callback.isReleased()) return;

        switch (msg.what) {
            case 1: {
                // For what == 1, obj must be a map from a listener type to that type's new
                // entities. A null or empty map does nothing.
                @SuppressWarnings("unchecked")
                HashMap<Integer, List<ChatMsgEntity>> map = (HashMap<Integer, List<ChatMsgEntity>>) msg.obj;
                if (map != null && map.size() != 0) {
                    // update different msg lists with new entities
                    if (ListUtils.isEmpty(callback.getListeners())) return;
                    for (Map.Entry<Integer, MsgCenterListener> entry : callback.getListeners().entrySet()) {
                        MsgCenterListener listener = entry.getValue();
                        // Only listeners whose getType() is a key receive data. A listener with no
                        // key in the map keeps its current list.
                        if (map.containsKey(listener.getType())) {
                            listener.updateData(map.get(listener.getType()));
                        }
                    }
                }
            }
            break;
        }
    }
}
