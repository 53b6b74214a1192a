/*
 * Classifies message-center messages by their tag and by integer type codes read from the JSON
 * body. isChatMessage and isSelfMessage first require a chat tag and a non-empty body, then parse
 * the body and pass its codes to the type predicates. Several predicates also require
 * AppConfig.isEnabled(). Parse errors are printed and give false.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

import android.text.TextUtils;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.fanxing.allinone.core.AppConfig;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ExtBusinessData;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class MsgTypeChecker {
    /**
     * Returns true only for a chat-tagged message whose body has chatType 0 and whose fxMsgType is
     * not a supported type. optInt yields 0 for a missing key, so a body without chatType counts
     * as default: {"fxMsgType":5} gives false while AppConfig is enabled and true while it is not.
     */
    public static boolean isChatMessage(MsgEntity msg) {
        if (TextUtils.isEmpty(msg.tag) || !isChatTag(msg.tag)) {
            return false;
        }

        if (TextUtils.isEmpty(msg.message)) {
            return false;
        }
        try {
            JSONObject message = new JSONObject(msg.message);
            int chatMsgType = message.optInt("chatType");
            int fxType = message.optInt("fxMsgType");
            if (isSupportedFxType(fxType)) {
                return false;
            }
            return isDefaultType(chatMsgType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSelfMessage(MsgEntity msgEntity) {
        if (TextUtils.isEmpty(msgEntity.tag) || !isChatTag(msgEntity.tag)) {
            return false;
        }

        if (TextUtils.isEmpty(msgEntity.message)) {
            return false;
        }
        try {
            JSONObject jo = new JSONObject(msgEntity.message);
            int fxType = jo.optInt("fxMsgType");
            return isSameUserType12(msgEntity.uid, msgEntity.myuid, fxType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only for type 12 when both the sender id and the receiving id equal the current
     * GlobalUser id, meaning the logged-in user's own message in their own box.
     */
    public static boolean isSameUserType12(long fromId, long myId, int msgType) {
        if (msgType != 12) {
            return false;
        }
        return fromId == com.zaltatro.fanxing.allinone.common.global.GlobalUser.getUserId()
                && myId == com.zaltatro.fanxing.allinone.common.global.GlobalUser.getUserId();
    }

    public static boolean isSubMsgTypeFour(MsgEntityBaseForUI baseForUI) {
        if (baseForUI == null) {
            return false;
        }
        // A null ExtBusinessData is treated as subMsgType 0, so the result is false.
        ExtBusinessData extBusinessData = baseForUI.getExtBusinessData();
        int subMsgType = 0;
        if (extBusinessData != null) {
            subMsgType = extBusinessData.subMsgType;
        }
        return subMsgType == 4;
    }

    public static boolean isSupportedFxType(int msgType) {
        // Types 5 and 7 count only while AppConfig is enabled; with it disabled every type gives
        // false.
        return (msgType == 5 || msgType == 7) && AppConfig.isEnabled();
    }

    public static boolean isNotifyType(int msgType) {
        return (msgType == 4
                || msgType == 1
                || msgType == 2
                || msgType == 10
                || msgType == 12
                || msgType == 17
                || msgType == 18
                || msgType == 14
                || msgType == 11) && AppConfig.isEnabled();
    }

    public static boolean isDefaultType(int chatMsgType) {
        return chatMsgType == 0;
    }

    /**
     * Filled once in the static block; isChatTag matches against it exactly, so case and
     * whitespace matter.
     */
    private static Set<String> chatTags = new HashSet<>();
    static {
        chatTags.add("fxchat");
    }

    public static boolean isChatTag(String tag) {
        if (tag == null) {
            return false;
        }
        // only the part before the first ':' is compared
        if (tag.contains(":")) {
            // For example "fxchat:1001" becomes "fxchat" and matches.
            tag = tag.split(":")[0];
        }
        return chatTags.contains(tag);
    }

    /**
     * A plain membership test against a fixed list of codes that, unlike isNotifyType, ignores
     * AppConfig.
     */
    public static boolean isKnownMsgType(int msgType) {
        return msgType == 0
                || msgType == 4
                || msgType == 5
                || msgType == 7
                || msgType == -999999
                || msgType == 8
                || msgType == 13
                || msgType == 1
                || msgType == 2
                || msgType == 10
                || msgType == 11
                || msgType == 8
                || msgType == 12
                || msgType == 15
                || msgType == 16
                || msgType == 17
                || msgType == 18
                || msgType == 20
                || msgType == 21
                || msgType == 22;
    }
}
