/*
 * Holds the follow-list and fans-list visibility flags from the server, where 1 means shown.
 */
package com.zaltatro.fanxing.allinone.user;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

public class FollowSettingEntity implements BaseEntity {
    public int isShowFansList;
    public int isShowFollowList;
}
