package com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.entity;

/** A socket message of a room: its cmd and room; subclasses add the content. */
public class MobileSocketEntity {
    public int cmd;
    public long roomid;
}
