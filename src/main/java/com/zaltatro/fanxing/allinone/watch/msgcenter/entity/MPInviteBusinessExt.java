/*
 * Ext of a mini-program invite. App id, path and version default to empty strings, and the invite
 * id, icon, title, content, state text and numeric state come with them.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity;

/** A mini-program invite; state 1-3 can be answered, 3 accepted, 4 rejected. */
public class MPInviteBusinessExt extends ExtBusinessData {
    public String appId = "";
    public String path = "";
    public String version = "";
    public int envVersion;
    public long inviteId;
    public String iconUrl;
    public String title;
    public String content;
    public String stateText;
    public int state;

    /**
     * Returns the raw state with no mapping, so a state of 4 stays 4.
     */
    public int getButtonState() {
        return state;
    }
}
