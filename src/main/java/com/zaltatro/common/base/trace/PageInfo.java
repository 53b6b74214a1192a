package com.zaltatro.common.base.trace;

/**
 * Where an action happened: the page's path, id and tag, for statistics.
 */
public class PageInfo {
    public final String path;
    public final int pageId;
    public final String tag;

    private PageInfo(String path, int pageId, String tag) {
        this.path = path;
        this.pageId = pageId;
        this.tag = tag;
    }

    public static PageInfo create(String path, int pageId, String tag) {
        return new PageInfo(path, pageId, tag);
    }
}
