/*
 * Holds one page of the follow-list response: the total, anchor entries in list and roomInfo, and
 * live counts for mobile, PC and overall.
 */
package com.zaltatro.fanxing.allinone.user.space.mime.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;

import java.util.List;

public class FollowInfoList implements BaseEntity {
    public int total;
    public int mobileLiveCount;
    public List<CategoryAnchorInfo> list;
    public List<CategoryAnchorInfo> roomInfo;
    public int pcLiveCount;
    public int totalLiveCount;
}
