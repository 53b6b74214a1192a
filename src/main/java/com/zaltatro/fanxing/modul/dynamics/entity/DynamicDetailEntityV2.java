/*
 * id, content and the star's nickName start as empty strings rather than null; starInfo itself may
 * stay null.
 */
package com.zaltatro.fanxing.modul.dynamics.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

import java.io.Serializable;

/** A star's post (a video) with its star. */
public class DynamicDetailEntityV2 implements BaseEntity, Serializable {
    public String id = "";
    public String content = "";
    public StarInfo starInfo;

    public static class StarInfo implements Serializable {
        public long kugouId;
        public String nickName = "";
    }
}
