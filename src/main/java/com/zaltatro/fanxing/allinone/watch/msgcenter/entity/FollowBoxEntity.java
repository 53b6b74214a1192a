/*
 * Presents a list of follow-box messages as one chat-list row. Avatar, subtitle, timestamp, send
 * state and message type all come from the first element of `entries`. An empty list or a null
 * first element yields an empty string, 0 or a settled state instead of an exception. The title is
 * read once from a string resource. The uid, message id and box resource are fixed values.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.common.base.ContextHolder;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.utils.ListUtils;
import com.zaltatro.fanxing2.R;

import java.util.List;

public class FollowBoxEntity extends ChatMsgEntity {
    private List<MsgCenterEntity> entries;
    public int unreadCount;
    private String nickNameTitle;


    /**
     * The constructor keeps the caller's list reference. It needs `ContextHolder.getContext()` to
     * return a usable context at construction time, because the title is resolved here.
     */
    public FollowBoxEntity(List<MsgCenterEntity> entries) {
        this.entries = entries;
        this.nickNameTitle = ContextHolder.getContext().getString(R.string.follow_box_title);
    }

    public String getAvatarUrl() {
        return (!ListUtils.isEmpty(entries) && entries.get(0) != null) ? entries.get(0)
                .getAvatarUrl() : "";
    }

    public String getNickNameTitle() {
        return nickNameTitle;
    }

    /**
     * Builds "nickname：subtitle" with a full-width colon. If the first entry's uid equals the
     * current user's id, the user's own nickname is used instead. If that nickname is empty, the
     * uid is used, e.g. "12345：hello".
     */
    public String getSubTitle() {
        if (!ListUtils.isEmpty(entries) && entries.get(0) != null) {
            String nickTitle = entries.get(0).getNickNameTitle();

            // the latest message was sent by the current user, show the own nickname
            if (entries.get(0).getUid() == GlobalUser.getUserId()) {
                nickTitle = GlobalUser.getUserInfo() != null ? GlobalUser.getUserInfo().getNickName() : "";

                if (TextUtils.isEmpty(nickTitle)) {
                    nickTitle = String.valueOf(entries.get(0).getUid());
                }
            }


            return nickTitle + "：" + entries.get(0).getSubTitle();
        } else {
            return "";
        }
    }


    @Override
    public long getTimeStamp() {
        return (!ListUtils.isEmpty(entries) && entries.get(0) != null) ? entries
                .get(0).getTimeStamp() : 0;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Empty or headless boxes count as settled (true), so they are never shown as pending.
     */
    public boolean isSendSuccessOrDel() {
        return ListUtils.isEmpty(entries) || entries.get(0) == null ||
                entries.get(0).isSendSuccessOrDel();
    }

    /**
     * Sending means sendState equals 1 on a first entry that is not deleted.
     */
    public boolean isSending() {
        return !ListUtils.isEmpty(entries) &&
                entries.get(0) != null &&
                entries.get(0).sendState == 1 &&
                !entries.get(0).isDelete;
    }

    public int getMsgType() {

        if (ListUtils.isEmpty(entries) || entries.get(0) == null) {
            return 0;
        }
        return entries.get(0).msgType;
    }

    @Override
    public String getTag() {
        return "tag_ui_in_follow";
    }

    public long getUid() {
        return -1;
    }

    public long getMsgid() {
        return 0;
    }

    public int getBoxResId() {
        return 0;
    }

    /**
     * The system box in this package returns 3 and the secondary system box returns 7, so this
     * value tells the row kinds apart.
     */
    @Override
    public int getEntityType() {
        return 2;
    }
}
