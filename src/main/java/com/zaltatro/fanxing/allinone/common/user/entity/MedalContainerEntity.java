package com.zaltatro.fanxing.allinone.common.user.entity;

import com.zaltatro.fanxing.allinone.sdk.user.entity.MedalEntity;

import java.util.List;

/**
 * A user's medal wall: the star medals and the user medals.
 */
public class MedalContainerEntity {
    public List<MedalEntity> starMedalList;
    public List<MedalEntity> userMedalList;
}
