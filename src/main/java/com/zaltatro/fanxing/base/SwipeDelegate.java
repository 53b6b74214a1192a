/*
 * Wires a host fragment's tab strip to its view pager: setTabs builds one equal-width text tab per
 * title and a pager adapter over the given fragments, tab clicks move the pager, and each pager
 * selection marks the matching tab. Pager events are passed on to the listener, and a selection is
 * reported once more through onPageSelectedAfterAnimation only when the pager is idle, either at
 * once or when scrolling stops. The constructor reads the host's view, so it must run after that
 * view has been created.
 */
package com.zaltatro.fanxing.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's swiping tabs: the tab strip (swipe_tabs) over the pager (swipe_pager) of the page's
 * view, one fragment a tab. A tab is "selected after animation" once the pager has come to rest.
 */
public class SwipeDelegate {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);

        void onPageSelected(int position);

        void onPageSelectedAfterAnimation(int position);
    }

    public static class TabInfo {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mTitles = new ArrayList<>();

        public void addTab(Fragment fragment, String title, String tag) {
            mFragments.add(fragment);
            mTitles.add(title);
        }
    }

    private final Fragment mHost;
    private final ViewPager mPager;
    private final LinearLayout mTabStrip;
    private OnPageChangeListener mListener;
    /**
     * Last scroll state seen, so onPageSelected can tell whether the pager is already at rest.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * A position that was selected but not yet reported as settled; -1 means nothing is pending.
     */
    private int mPendingPosition = -1;

    public SwipeDelegate(Fragment host, OnPageChangeListener listener) {
        mHost = host;
        mListener = listener;
        mPager = (ViewPager) host.getView().findViewById(R.id.swipe_pager);
        mTabStrip = (LinearLayout) host.getView().findViewById(R.id.swipe_tabs);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mListener != null) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                markTab(position);
                if (mListener != null) {
                    mListener.onPageSelected(position);
                }
                // The position is stored first; if a scroll is still running, the later idle state
                // change dispatches it. For example, a fling that selects 2 while settling has 2
                // reported when the state returns to idle.
                mPendingPosition = position;
                if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                    dispatchAfterAnimation();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mScrollState = state;
                if (mListener != null) {
                    mListener.onPageScrollStateChanged(state);
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    dispatchAfterAnimation();
                }
            }
        });
    }

    /**
     * Reports the pending position once and resets it to -1, so an idle state change after an
     * already reported selection does nothing.
     */
    private void dispatchAfterAnimation() {
        if (mPendingPosition >= 0 && mListener != null) {
            int position = mPendingPosition;
            mPendingPosition = -1;
            mListener.onPageSelectedAfterAnimation(position);
        }
    }

    /** Keeps every tab's page alive. */
    public void setTabCount(int count) {
        // For 4 tabs the limit is 3, so every other page stays alive; 0 or 1 tabs still give a
        // limit of 1.
        mPager.setOffscreenPageLimit(Math.max(1, count - 1));
    }

    public void setTabs(final TabInfo tabs) {
        // Old tabs are cleared so that calling setTabs again does not stack a second set of tabs.
        mTabStrip.removeAllViews();
        for (int i = 0; i < tabs.mTitles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(mHost.getActivity());
            tab.setText(tabs.mTitles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tab clicks jump without animation; the pager then calls onPageSelected,
                    // which marks the tab.
                    setCurrentTab(index, false);
                }
            });
            // Width 0 with weight 1 splits the strip evenly among the tabs.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        mPager.setAdapter(new FragmentPagerAdapter(mHost.getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs.mFragments.get(position);
            }

            @Override
            public int getCount() {
                return tabs.mFragments.size();
            }
        });
        // The rebuilt tabs start unselected, so the pager's current item is marked directly here.
        markTab(mPager.getCurrentItem());
    }

    public void setCurrentTab(int index, boolean smooth) {
        mPager.setCurrentItem(index, smooth);
    }

    private void markTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            // Only the tab at position is selected; a position outside the strip clears them all.
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
    }
}
