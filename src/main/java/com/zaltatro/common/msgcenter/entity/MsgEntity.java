package com.zaltatro.common.msgcenter.entity;

/**
 * One stored message of the message center: its row in the local store and the body the IPC
 * service carries. The body (message) is the JSON that ExtMsgJson builds.
 */
public class MsgEntity {
    public long msgid;
    public long uid;
    public long myuid;
    public String tag;
    public String message;
    public int msgtype;
    /** Seconds. */
    public long addtime;
    /** 1 sending, 2 sent, 3 failed. */
    public int sendState;
    public boolean isDelete;
    public int isRead;
}
