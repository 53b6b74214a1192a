/*
 * One page of a performer's live MVs: the items, and whether another page follows.
 */
package com.zaltatro.fanxing.allinone.watch.mv.entity;

import java.util.List;

/** A page of a performer's live MVs. */
public class LiveMvEntity {
    private boolean hasNext;
    private List<LiveMvItemEntity> list;

    /**
     * True when a further page can be requested after this one.
     */
    public boolean isHasNext() {
        return hasNext;
    }

    public List<LiveMvItemEntity> getList() {
        return list;
    }

    public static class LiveMvItemEntity {
        private String contentId;
        /** 1 = live MV, other = recording. */
        private int contentType;

        public String getContentId() {
            return contentId;
        }

        public int getContentType() {
            return contentType;
        }
    }
}
