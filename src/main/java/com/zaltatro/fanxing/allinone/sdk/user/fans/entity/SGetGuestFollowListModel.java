/*
 * Wraps the guest follow list; the list stays null until it is assigned.
 */
package com.zaltatro.fanxing.allinone.sdk.user.fans.entity;

import com.zaltatro.fanxing.allinone.sdk.user.follow.entity.GuestFollowInfo;

import java.util.List;

public class SGetGuestFollowListModel {
    public List<GuestFollowInfo> guestFollowsList;
}
