/*
 * Provides a single process-wide MsgCenterApi, created by MsgCenterApiFactory on the first
 * getInstance call and returned on every later call; the interface exposes an enabled flag,
 * message settings and a chat helper.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter;

import com.zaltatro.fanxing.allinone.config.AppConfig;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.MsgChatHelper;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.MsgSettings;
import com.zaltatro.fanxing.msgcenter.impl.MsgCenterApiFactory;

public class MsgCenterProvider {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile MsgCenterApi instance;

    public static MsgCenterApi getInstance() {
        if (instance == null) {
            synchronized (MsgCenterProvider.class) {
                if (instance == null) {
                    instance = MsgCenterApiFactory.create();
                }
            }
        }
        return instance;
    }

    public interface MsgCenterApi extends AppConfig.Module {
        boolean isEnabled();

        MsgSettings getMsgSettings();

        MsgChatHelper getChatHelper();
    }
}
