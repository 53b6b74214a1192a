/*
 * Hosts the ranking tabs inside a search list, and all of its work happens at construction. The
 * constructor skins a SmartTabLayout and builds a SearchRankListClassifyAdapter of pages from the
 * given FragmentManager and callFrom. It then sizes the ViewPager to fill the screen below fixed
 * chrome and links the tabs to the pager. Each page change tells TabSelectListener whether the
 * first page is selected. The constructor also reports true once after selecting page 0, so the
 * listener starts from a known state.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.library.smarttablayout.SmartTabLayout;
import com.zaltatro.fanxing2.allinone.watch.search.adapter.SearchRankListClassifyAdapter;
import com.zaltatro.fanxing2.res.IdResources;

public class SearchRankTabHolder extends RecyclerView.ViewHolder {
    private SearchRankListClassifyAdapter adapter;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;

    public interface TabSelectListener {
        void onFirstPageChanged(boolean z);
    }

    /**
     * The view's context is cast to Activity to get the navigation bar height, so the view must be
     * inflated with an Activity context or the cast throws ClassCastException.
     */
    public SearchRankTabHolder(final View view, FragmentManager fm, int callFrom, final TabSelectListener listener) {
        super(view);
        Context context = view.getContext();
        this.tabLayout = (SmartTabLayout) view.findViewById(IdResources.search_rank_tab_layout);
        // SkinTabHelper sets the tab background drawable; the colours that follow come from the
        // current skin's secondary text and highlight keys.
        SkinTabHelper.applySkin(this.tabLayout);
        this.tabLayout.setTxtColorNormal(SkinColorManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
        this.tabLayout.setTxtColorSelected(SkinColorManager.getInstance().getColor(SkinColorKey.HIGHLIGHT));
        this.tabLayout.setSelectedIndicatorColors(new int[]{SkinColorManager.getInstance().getColor(SkinColorKey.HIGHLIGHT)});
        this.tabLayout.setTabViewSelectTextBold(true);
        this.viewPager = (ViewPager) view.findViewById(IdResources.search_rank_view_pager);
        this.adapter = new SearchRankListClassifyAdapter(context, fm, callFrom);
        // Tabs share the width evenly only when the adapter has fewer than 5 pages; with 5 or
        // more, each tab keeps its natural width.
        this.tabLayout.setDistributeEvenly(this.adapter.getCount() < 5);
        ViewGroup.LayoutParams params = this.viewPager.getLayoutParams();
        // Height is screen height minus the status bar, minus 84dp, minus the navigation bar. For
        // example, 2000 - 60 - 252 (84dp at 3x density) - 120 = 1568 px.
        params.height = (((DensityUtils.getScreenHeight(context) - DensityUtils.getStatusBarHeight(context)) - DensityUtils.dip2px(context, 84.0f)) - DensityUtils.getNavigationBarHeight((Activity) context));
        this.viewPager.setLayoutParams(params);
        this.viewPager.setAdapter(this.adapter);
        // Keeps up to 5 pages on each side of the current one alive, so moving between tabs does
        // not rebuild their pages.
        this.viewPager.setOffscreenPageLimit(5);
        this.tabLayout.setViewPager(this.viewPager);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.onFirstPageChanged(position == 0);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener is told true directly here instead of relying on onPageSelected for the
        // initial page.
        this.viewPager.setCurrentItem(0);
        if (listener != null) {
            listener.onFirstPageChanged(true);
        }
    }
}
