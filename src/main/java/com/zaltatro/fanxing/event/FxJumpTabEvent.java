package com.zaltatro.fanxing.event;

/**
 * Asks the host's home page to switch to the category tab {@code cid} (tab type {@code tabType},
 * title {@code title}); startActivity also brings the home page to the front.
 */
public class FxJumpTabEvent {
    public final int cid;
    public final int tabType;
    public final String title;
    public boolean startActivity;

    public FxJumpTabEvent(int cid, int tabType, String title) {
        this.cid = cid;
        this.tabType = tabType;
        this.title = title;
    }

    public void setStartActivity(boolean startActivity) {
        this.startActivity = startActivity;
    }
}
