/*
 * Builds the pages of the search ranking screen from a comma-separated config string, one tab per
 * recognised key, in the order the config lists them. The constructor turns each key into a
 * SearchKeyPair holding a tab title and a type number and stores them in tabs. getPageTitle,
 * getItem and getCount all index that same list by position, and each page is a
 * SearchRankListFragment whose arguments carry the tab's type, title and the fromSource given to
 * the constructor.
 */
package com.zaltatro.fanxing2.allinone.watch.search.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zaltatro.fanxing.allinone.config.AppConfig;
import com.zaltatro.fanxing.allinone.common.config.ConfigManager;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchKeyPair;
import com.zaltatro.fanxing2.allinone.watch.search.ui.SearchRankListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索排行榜分类适配器
 */
public class SearchRankListClassifyAdapter extends FragmentPagerAdapter {
    /**
     * Replaced once in the constructor; list index equals pager position, so the config order is
     * the tab order.
     */
    private List<SearchKeyPair> tabs = new ArrayList<>();
    private final String recommendKey = "recommend";
    private final String hourRankKey = "hour_rank";
    private final String newStarKey = "new_star";
    private final String topicKey = "topic";
    private final String verticalKey = "vertical";
    private final String gameVideoKey = "game_video";
    private int fromSource;
    private Context context;

    public SearchRankListClassifyAdapter(Context context, FragmentManager fm, int fromSource) {
        super(fm);
        this.context = context;
        this.fromSource = fromSource;
        String tabConfig = ConfigManager.getSearchRankTabs(); //配置的分类及顺序，以逗号分隔
        // Keys are matched exactly, with no trimming, so a key with surrounding spaces is dropped.
        // Example: "hour_rank,recommend,bogus" gives two tabs, 热门榜 (type 1) then 推荐 (type 0).
        tabs = parseTabs(tabConfig.split(","));
    }

    private List<SearchKeyPair> parseTabs(String[] tabStr) {
        List<SearchKeyPair> tabs = new ArrayList<>();
        if (tabStr == null) return tabs;

        for (int i = 0; i < tabStr.length; i++) {
            SearchKeyPair tab = createTab(tabStr[i]);
            if (tab != null) {
                tabs.add(tab);
            }
        }
        return tabs;
    }

    /**
     * Returns null for a null or unknown key, and for game_video when AppConfig hides game video;
     * parseTabs skips nulls. A key repeated in the config yields a repeated tab. The numbers 0 to
     * 5 reach the fragment as KEY_TYPE.
     */
    private SearchKeyPair createTab(String str) {
        if (str == null) return null;

        switch (str) {
            //推荐
            case recommendKey:
                return new SearchKeyPair("推荐", 0);
            //热门榜
            case hourRankKey:
                return new SearchKeyPair("热门榜", 1);
            //新星榜
            case newStarKey:
                return new SearchKeyPair("新星榜", 2);
            //话题榜
            case topicKey:
                return new SearchKeyPair("话题榜", 3);
            //竖屏榜
            case verticalKey:
                return new SearchKeyPair("竖屏榜", 4);
            //最热视频
            case gameVideoKey:
                if (AppConfig.isGameVideoHidden()) return null;
                return new SearchKeyPair("最热视频", 5);
            default:
                return null;
        }
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getText();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // the values are fixed in the fragment's arguments at creation.
        bundle.putInt(SearchRankListFragment.KEY_TYPE, tabs.get(position).getNumber());
        bundle.putString(SearchRankListFragment.KEY_TITLE, tabs.get(position).getText());
        bundle.putInt(SearchRankListFragment.KEY_FROM_SOURCE, fromSource);
        return Fragment.instantiate(context, SearchRankListFragment.class.getName(), bundle);
    }

    @Override
    public int getCount() {
        // Zero pages when tabs is null.
        return tabs == null ? 0 : tabs.size();
    }
}
