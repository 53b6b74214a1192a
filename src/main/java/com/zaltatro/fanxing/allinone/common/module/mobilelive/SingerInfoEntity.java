package com.zaltatro.fanxing.allinone.common.module.mobilelive;

/** A singer's profile as the mobile-live parts hold it. */
public class SingerInfoEntity {
    public long singerId;
    public String singerName;
    public String avatar;
    public String intro;
    public String verifyMsg;
    public long fansCount;
}
