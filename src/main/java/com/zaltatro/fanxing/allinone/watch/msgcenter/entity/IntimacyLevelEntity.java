/*
 * One intimacy rule: a level and its intimacy value, which is kept as a long.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

public class IntimacyLevelEntity implements BaseEntity {
    public int level;
    public long intimacy;
}
