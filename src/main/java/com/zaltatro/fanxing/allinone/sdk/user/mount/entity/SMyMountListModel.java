/*
 * Holds my mount list; getMountList returns the stored list itself, not a copy, or null if it was
 * never set.
 */
package com.zaltatro.fanxing.allinone.sdk.user.mount.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.List;

/** The reply of my mount list. */
public class SMyMountListModel implements PtcBaseEntity {
    private List<MyMountModel> mountList;

    public List<MyMountModel> getMountList() {
        return mountList;
    }
}
