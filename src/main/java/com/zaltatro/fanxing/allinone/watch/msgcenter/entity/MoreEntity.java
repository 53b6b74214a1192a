package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

/** One item of the chat's "more" panel (type 2 video, 3 image, 5 delegate) and its lock state. */
public class MoreEntity implements BaseEntity {
    private int type;
    private String name;
    private boolean lock;
    private boolean forbidden;
    private String switchTips;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isLock() {
        return lock;
    }

    public boolean isForbidden() {
        return forbidden;
    }

    public String getSwitchTips() {
        return switchTips;
    }
}
