package com.zaltatro.fanxing.view.slidingmenu;

/** Stand-in for the SlidingMenu library's content view: only its page listener is used. */
public final class CustomViewAbove {
    private CustomViewAbove() {
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
