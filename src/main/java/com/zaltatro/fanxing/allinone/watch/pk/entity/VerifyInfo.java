/*
 * Verification data of an anchor: two raw badge status fields, an official-singer flag, an auth
 * text and the singer details.
 */
package com.zaltatro.fanxing.allinone.watch.pk.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;
import com.zaltatro.fanxing.allinone.watch.liveroom.entity.SingerExtEntity;

/** An anchor's verification: the music platforms' badges and the singer information. */
public class VerifyInfo implements BaseEntity {
    public int kugou_v_status;
    public int tme_v_status;
    private int officialSinger;
    private String authInfo = "";
    private SingerExtEntity singerExt;

    public boolean isOfficialSinger() {
        // Only the value 1 counts as an official singer.
        return officialSinger == 1;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public SingerExtEntity getSingerExt() {
        return singerExt;
    }
}
