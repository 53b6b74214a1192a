/*
 * A plain data holder. Only the like flag is private, behind a getter and setter, and the comment
 * adapter reads it to mark the like label.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.entity;

/** One comment on an MV. */
public class MvComment {
    public long commentId;
    public String content;
    public long userId;
    public String nickName;
    public String userLogo;
    public long commentTime;
    public int supportNum;
    private boolean supported;

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }
}
