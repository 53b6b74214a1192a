/*
 * Wraps one page of fans. list holds that page, while getCount returns the total fan count, not
 * the size of the list.
 */
package com.zaltatro.fanxing.allinone.user.fans.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.List;

public class SGetFansListModel implements PtcBaseEntity {
    public List<FansInfo> list;
    public int total; //用户的粉丝数量

    public List<FansInfo> getFansInfo() {
        return list;
    }

    public int getCount() {
        return total;
    }
}
