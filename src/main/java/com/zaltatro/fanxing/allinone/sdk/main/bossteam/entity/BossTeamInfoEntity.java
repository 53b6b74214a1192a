package com.zaltatro.fanxing.allinone.sdk.main.bossteam.entity;

import java.io.Serializable;

/**
 * The boss team the user belongs to.
 */
public class BossTeamInfoEntity implements Serializable {
    public long teamId;
    public String teamName;
    public long bossKugouId;
}
