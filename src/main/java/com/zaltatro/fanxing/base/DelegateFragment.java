package com.zaltatro.fanxing.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.base.page.PageDelegate;
import com.zaltatro.fanxing.router.PageRouter;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;

/**
 * A page with delegates: its title bar (enableTitleDelegate, then getTitleDelegate); a tap on the
 * title takes the page's list (setListView) back to its top.
 */
public class DelegateFragment extends BaseFragment implements PageDelegate, FragmentSwipeBackActivity.SlideCallback,
        ViewPagerFrameworkDelegate {
    private TitleDelegate mTitleDelegate;
    private AbsListView mListView;

    /**
     * Builds the title bar on the page's view (called once the view exists): the bar the layout
     * includes (fx_common_title_bar), else one put at the top of the page.
     */
    public void enableTitleDelegate() {
        if (mTitleDelegate == null && getActivity() != null) {
            View root = getView();
            View bar = root == null ? null : root.findViewById(com.zaltatro.fanxing2.R.id.fx_common_title_bar);
            if (bar == null) {
                bar = LayoutInflater.from(getActivity()).inflate(com.zaltatro.fanxing2.R.layout.fx_common_title_bar, null);
                attachTitleBar(root, bar);
            }
            mTitleDelegate = new TitleDelegate(getActivity(), bar);
            mTitleDelegate.getRootView().findViewById(com.zaltatro.fanxing2.R.id.title_text)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListView != null) {
                                mListView.setSelection(0);
                            }
                        }
                    });
        }
    }

    /** First in a vertical list; else over the top of the page, whose content moves down by its height. */
    private static void attachTitleBar(View pageRoot, View bar) {
        if (!(pageRoot instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) pageRoot;
        int height = Math.round(48 * root.getResources().getDisplayMetrics().density);
        if (root instanceof LinearLayout && ((LinearLayout) root).getOrientation() == LinearLayout.VERTICAL) {
            root.addView(bar, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            return;
        }
        ViewGroup.MarginLayoutParams lp;
        if (root instanceof RelativeLayout) {
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else if (root instanceof FrameLayout) {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.topMargin = -height;
        root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + height, root.getPaddingRight(), root.getPaddingBottom());
        root.setClipToPadding(false);
        root.addView(bar, lp);
    }

    public TitleDelegate getTitleDelegate() {
        return mTitleDelegate;
    }

    public void setListView(AbsListView listView) {
        mListView = listView;
    }

    @Override
    public int getPageId() {
        return PageRouter.pageId(getClass());
    }

    public PageDelegate getPageKey() {
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleDelegate = null;
    }

    private boolean mSlidingEnabled = true;

    /** Whether swipe-back may close the page now (FragmentSwipeBackActivity asks). */
    @Override
    public boolean canSlide() {
        return mSlidingEnabled;
    }

    /** The page's swipe-back control. */
    public DelegateFragment getDelegate() {
        return this;
    }

    public void setSlidingEnabled(android.support.v4.app.Fragment page, boolean enabled) {
        mSlidingEnabled = enabled;
    }

    @Override
    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    private SwipeDelegate mSwipeDelegate;
    private SwipeDelegate.OnPageChangeListener mPageChangeListener;

    public void setOnPageChangeListener(SwipeDelegate.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    /** Builds the page's swiping tabs on its view (swipe_tabs, swipe_pager). */
    public void initSwipeDelegateDelegates() {
        mSwipeDelegate = new SwipeDelegate(this, mPageChangeListener);
    }

    public SwipeDelegate getSwipeDelegate() {
        return mSwipeDelegate;
    }
}
