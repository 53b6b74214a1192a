package com.zaltatro.common.base.trace;

/** Where a page is, for tracing: its path, id and tag. */
public class PageInfo {
    private final String mPath;
    private final int mId;
    private final String mTag;

    private PageInfo(String path, int id, String tag) {
        mPath = path;
        mId = id;
        mTag = tag;
    }

    public static PageInfo create(String path, int id, String tag) {
        return new PageInfo(path, id, tag);
    }

    public String getPath() {
        return mPath;
    }

    public int getId() {
        return mId;
    }

    public String getTag() {
        return mTag;
    }

    @Override
    public String toString() {
        return mPath + "#" + mId + (mTag != null ? ":" + mTag : "");
    }
}
