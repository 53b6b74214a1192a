/*
 * Shows song search results by reusing the playlist search holder. attachView switches the shared
 * adapter to song rows, and createPresenter binds a music search presenter to this view.
 * showSearchResult accepts only SearchMusicResult: on page 1 it reports the total and sends a
 * result statistic, then it stores whether more pages exist and hands the songs to the adapter.
 * Star results are ignored.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.app.Activity;
import android.view.View;

import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvent;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.watch.search.SearchStatHelper;
import com.zaltatro.fanxing2.allinone.watch.search.SearchContract;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchMusicResult;
import com.zaltatro.fanxing2.allinone.watch.search.entity.StarEntity;

import java.util.List;

public class MusicSearchPresenter extends PlaylistSearchViewHolder {
    public MusicSearchPresenter(Activity context, int categoryId, int listType, boolean enableHighlight) {
        super(context, categoryId, listType, enableHighlight);
    }

    @Override
    public void attachView(View rootView) {
        super.attachView(rootView);
        // Search type 1 makes the adapter count, lay out and bind rows from its song list.
        this.adapter.setSearchType(1);
    }

    @Override
    protected SearchContract.Presenter createPresenter() {
        return new com.zaltatro.fanxing2.allinone.watch.search.MusicSearchPresenter(this);
    }

    @Override
    public void showStars(int page, List<StarEntity> list) {

    }

    @Override
    public void showSearchResult(int page, Object result, String keyword) {
        // Any other result type is dropped without touching the list.
        if (!(result instanceof SearchMusicResult)) return;
        SearchMusicResult musicResult = (SearchMusicResult) result;
        // The total and the statistic are handled only on page 1 and only with a listener
        // attached; otherwise the adapter keeps its previous totalCount.
        if (page == 1 && listener != null) {
            listener.onResultCount(musicResult.total);
            this.adapter.setTotalCount(musicResult.total);
            // The count is capped in the statistic: a total of 150 is sent as "99+", and 42 as
            // "42".
            String rest = SearchStatHelper.getSourceTypeKey(categoryId) + "#" + keyword + "#" + (musicResult.total > 99 ? "99+" : musicResult.total);
            StatisticsReporter.onEvent(getActivity(),
                    StatisticsEvent.SEARCH_MUSIC_RESULT.getKey(),
                    SearchStatHelper.getTabKey(listType) + ("#" + this.keyword), rest);
        }
        this.recyclerView.setVisibility(View.VISIBLE);
        this.hasMore = musicResult.hasNext;
        // Page 1 replaces the adapter's song list and later pages append to it.
        adapter.setMusics(musicResult.musicList, page);
    }
}
