/*
 * Reply fields for the level-lack dialogs: a description, three logo images and a ticket count. It
 * also carries a gift with its name, picture, coin price and count, and a task list, each task
 * having a type, title, logo and button label.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

import java.util.List;

/** Reply of the level-lack request: type 1-2 a level dialog, 3-4 a task dialog. */
public class LevelLackEntity implements BaseEntity {
    public int type;
    public String description;
    public String iconLogo;
    public String levelLogo;
    public String backGroundLogo;
    public int ticketNum;
    public GiftInfo giftInfo;
    public List<TaskInfo> taskList;

    public static class GiftInfo implements BaseEntity {
        public String giftName;
        public String giftUrl;
        /**
         * giftCoin is a double, so a price can carry a fraction.
         */
        public double giftCoin;
        public int giftNum;
    }

    public static class TaskInfo implements BaseEntity {
        public int type;
        public String title;
        public String logo;
        public String button;
    }
}
