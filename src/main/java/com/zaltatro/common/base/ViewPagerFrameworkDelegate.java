package com.zaltatro.common.base;

/** A paged screen's swipe-back control. */
public interface ViewPagerFrameworkDelegate {
    void setSlidingEnabled(boolean enabled);
}
