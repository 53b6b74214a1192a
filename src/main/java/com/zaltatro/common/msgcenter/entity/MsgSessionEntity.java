package com.zaltatro.common.msgcenter.entity;

/**
 * A message session with a user; state is the session's relation state.
 */
public class MsgSessionEntity {
    public long targetId;
    public int type;
    public int state;
}
