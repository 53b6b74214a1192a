/*
 * An event with two mutable flags, isAdd and isUpdate, set at construction. toString renders both
 * flags as, e.g., MsgCenterVisitorEvent{isAdd=true, isUpdate=false}.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.event;

public class MsgCenterVisitorEvent {

    public boolean isAdd;
    public boolean isUpdate;

    public MsgCenterVisitorEvent(boolean isAdd, boolean isUpdate) {
        this.isAdd = isAdd;
        this.isUpdate = isUpdate;
    }

    @Override
    public String toString() {
        return "MsgCenterVisitorEvent{" +
                "isAdd=" + isAdd +
                ", isUpdate=" + isUpdate +
                '}';
    }
}
