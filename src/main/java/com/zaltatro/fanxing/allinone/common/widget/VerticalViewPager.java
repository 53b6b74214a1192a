/*
 * Makes a ViewPager page vertically. The page transformer cancels each page's horizontal slide and
 * moves it by its height instead, so page 1 sits one full height below page 0. swapXY rescales
 * each touch so that vertical drags reach the pager as horizontal ones.
 */
package com.zaltatro.fanxing.allinone.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A ViewPager that pages up and down: pages slide vertically and touches swap their axes. */
public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Maps y across the view's height onto its width. For example, y 300 of height 600 in a
        // 400-wide view gives x 200; with zero height the raw value is used.
        float newX = height > 0 ? ev.getY() / height * width : ev.getY();
        float newY = width > 0 ? ev.getX() / width * height : ev.getX();
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping a second time restores the original coordinates, because the same event object
        // may still be dispatched to the children after interception is declined.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
