package com.zaltatro.fanxing.pro.imp;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/**
 * A user's singer card; singerId 0 means the user is no singer.
 */
public class SingerInfoEntity implements PtcBaseEntity {
    public long singerId;
    public String singerName;
    public String avatar;
    public String intro;
    public String verifyMsg;
    public long fansCount;
    public SingerExtEntity singerExt;
}
