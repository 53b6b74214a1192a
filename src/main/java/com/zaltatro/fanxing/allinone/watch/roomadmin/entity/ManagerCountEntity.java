package com.zaltatro.fanxing.allinone.watch.roomadmin.entity;

/** The user's room admins (managerCount) and the rooms the user administers (manageRoomCount). */
public class ManagerCountEntity {
    public int managerCount;
    public int manageRoomCount;
}
