package com.zaltatro.common.player.manager;

import com.zaltatro.common.base.page.PageDelegate;

/** Stand-in: the larger app's record of which page started an action (here, a share). */
public class Initiator {
    public final PageDelegate page;

    private Initiator(PageDelegate page) {
        this.page = page;
    }

    public static Initiator from(PageDelegate page) {
        return new Initiator(page);
    }
}
