package com.zaltatro.fanxing.allinone.sdk.main.scroll.listener;

/**
 * A page whose scrolling a hosted browser follows.
 */
public interface ScrollHost {
    interface ScrollListener {
        void onScroll();

        void onScrollStop();
    }

    void setBrowserListener(ScrollListener listener);
}
