/*
 * Reply for a missing level: a description and task entries, each with a type, a title, tip text
 * and a button label.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

import java.util.List;

public class HighLevelLackEntity implements BaseEntity {
    public String description;
    public List<TaskList> taskList;

    public static class TaskList implements BaseEntity {
        public int type;
        public String title;
        public String taskTips;
        public String button;
    }
}
