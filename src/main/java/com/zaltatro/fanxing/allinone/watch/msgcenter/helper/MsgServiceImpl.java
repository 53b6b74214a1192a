/*
 * Implements the SDK's MsgService by sending plain text from the logged-in user through
 * ChatMessageManager, with ext type 0.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.sdk.msgcenter.service.MsgService;
import com.zaltatro.fanxing.msgcenter.ChatMessageManager;

public class MsgServiceImpl implements MsgService {
    /**
     * Created when the class loads; getInstance returns this one object every time.
     */
    private static final MsgServiceImpl INSTANCE = new MsgServiceImpl();

    public static MsgServiceImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void sendTextMsg(long targetId, String text) {
        ChatMessageManager.getInstance(KGCommonApplication.getContext())
                .sendTextMsg(GlobalUser.getKugouId(), targetId, text, 0);
    }
}
