package com.zaltatro.fanxing.allinone.watch.guard.entity;

import java.io.Serializable;

public class DynamicsDetailEntity {
    /** One post of a post list; type 5 is a video. */
    public static class DynamicsItem implements Serializable {
        public final int type;
        public String id = "";
        public long kugouId;

        public DynamicsItem(int type) {
            this.type = type;
        }
    }
}
