/*
 * A horizontally scrolling strip of tabs bound to a ViewPager. setViewPager rebuilds the strip
 * from the adapter and registers a page listener. A tap calls setCurrentItem, and the listener's
 * onPageSelected calls select, which flags the matching tab and recolours default tabs. onDraw
 * paints a bottom border and an indicator under the pager's current tab. Set the provider and the
 * even-distribution flag before setViewPager, because tabs read them when built.
 */
package com.zaltatro.fanxing.allinone.library.smarttablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab strip for a ViewPager: one tab per page (a TextView or the provider's view), a tap selects
 * the page, the selected tab is marked and underlined.
 */
public class SmartTabLayout extends HorizontalScrollView {
    /**
     * The scroll view's only child; it holds one tab per page in page order, so a child's index
     * equals its page position.
     */
    private final LinearLayout mStrip;
    private final Paint mPaint = new Paint();
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageListener;
    private TabProvider mTabProvider;
    private OnTabClickListener mOnTabClickListener;
    /**
     * Only the first colour is drawn, and an empty array draws no indicator.
     */
    private int[] mIndicatorColors = {0xFFFF4F80};
    private int mBottomBorderColor = 0x1A000000;
    private int mTxtColorNormal = 0xFF666666;
    private int mTxtColorSelected = 0xFF222222;
    private boolean mSelectTextBold;
    private boolean mDistributeEvenly;

    public interface TabProvider {
        View createTabView(ViewGroup container, int position, PagerAdapter adapter);
    }

    public interface OnTabClickListener {
        void onTabClicked(int position);
    }

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets evenly distributed tabs stretch across the full width when they would
        // not otherwise fill it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; this call enables the border and indicator
        // painting.
        setWillNotDraw(false);
        mStrip = new LinearLayout(context);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabView(TabProvider provider) {
        mTabProvider = provider;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    public void setSelectedIndicatorColors(int... colors) {
        mIndicatorColors = colors;
        invalidate();
    }

    public void setBottomBorderColor(int color) {
        mBottomBorderColor = color;
        invalidate();
    }

    public void setTxtColorNormal(int color) {
        mTxtColorNormal = color;
    }

    public void setTxtColorSelected(int color) {
        mTxtColorSelected = color;
    }

    public void setTabViewSelectTextBold(boolean bold) {
        mSelectTextBold = bold;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setViewPager(ViewPager viewPager) {
        // Removes the listener from any previous pager so that pager stops moving this strip's
        // selection.
        if (mViewPager != null && mPageListener != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        mStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A provider, if set, replaces the default TextView and takes over its styling, since
            // select restyles only default tabs.
            View tab = mTabProvider != null ? mTabProvider.createTabView(mStrip, i, adapter) : createDefaultTab(adapter.getPageTitle(i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTabClickListener != null) {
                        mOnTabClickListener.onTabClicked(position);
                    }
                    // The click listener hears the tap before the page changes; onPageSelected
                    // then updates the selection when the position actually differs.
                    mViewPager.setCurrentItem(position);
                }
            });
            // With even distribution, zero width and weight 1 split the strip equally, so 4 tabs
            // on 360 px get 90 px each; otherwise each tab wraps its content.
            LinearLayout.LayoutParams lp = mDistributeEvenly ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mStrip.addView(tab, lp);
        }
        mPageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        };
        viewPager.addOnPageChangeListener(mPageListener);
        // Marks the current page at once, because the listener fires only on later changes.
        select(viewPager.getCurrentItem());
    }

    private TextView createDefaultTab(CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        // 12 dp of side padding converted to pixels, for example 36 px at density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(pad, 0, pad, 0);
        tab.setText(title);
        return tab;
    }

    private void select(int position) {
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            View tab = mStrip.getChildAt(i);
            tab.setSelected(i == position);
            if (tab instanceof TextView && mTabProvider == null) {
                ((TextView) tab).setTextColor(i == position ? mTxtColorSelected : mTxtColorNormal);
                ((TextView) tab).setTypeface(null, i == position && mSelectTextBold ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        mPaint.setColor(mBottomBorderColor);
        canvas.drawRect(0, height - 1, mStrip.getWidth(), height, mPaint);
        // Reads the pager's current item rather than the tabs' selected state; getChildAt returns
        // null past the last tab, which skips the indicator.
        View selected = mViewPager == null ? null : mStrip.getChildAt(mViewPager.getCurrentItem());
        if (selected != null && mIndicatorColors.length > 0) {
            mPaint.setColor(mIndicatorColors[0]);
            // A 4 px bar under the selected tab, running from its left edge to its right and drawn
            // over the border line.
            canvas.drawRect(selected.getLeft(), height - 4, selected.getRight(), height, mPaint);
        }
    }
}
