/*
 * Plain data holder for a banner entry; strings default to empty, type to zero.
 */
package com.zaltatro.fanxing.recharge.activity.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

public class RechargeBanner2Entity implements BaseEntity {
    public String desc = "";
    public String logo = "";
    public String link = "";
    public int type;
}
