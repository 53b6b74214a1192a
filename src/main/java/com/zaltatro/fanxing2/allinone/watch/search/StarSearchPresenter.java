/*
 * Search for the anchor tab, which adds two side requests to the base paging: a banner lookup
 * started with each search, and hot-anchor recommendations. Recommendations start only when the
 * first result page came back empty (searchState 0) and no banner is shown (bannerState 0). For
 * this reason, loadRecommend is called both from the base result handler and from the banner
 * failure path, and it proceeds on whichever finishes last. requestRecommendNextPage then pages
 * through the hot-anchor list, turning each entry into a StarEntity, and stops once a page has
 * fewer than 20 entries.
 */
package com.zaltatro.fanxing2.allinone.watch.search;

import android.content.Context;
import android.util.Log;

import com.zaltatro.fanxing.allinone.common.apm.ApmDataEnum;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.network.HttpCallback;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing2.allinone.watch.search.config.SearchConstants;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchBannerEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchStarResult;
import com.zaltatro.fanxing2.allinone.watch.search.entity.StarEntity;
import com.zaltatro.fanxing2.allinone.watch.search.request.SearchApi;
import com.zaltatro.fanxing2.allinone.watch.search.request.SearchStarRequest;

import java.util.ArrayList;
import java.util.List;

public class StarSearchPresenter extends BaseSearchPresenter<SearchStarResult> {
    private int bannerState = 0;//banner状态 -1:搜索中 0:无意义  1:有意义
    /**
     * Next hot-anchor page to fetch; search resets it to 1.
     */
    private int starPage = 1;//主播页码
    /**
     * Set once a recommendation page returns fewer than 20 entries; search resets it.
     */
    private boolean lastPageReached;

    public StarSearchPresenter(SearchContract.View2 view2) {
        super(view2);
    }

    @Override
    protected void loadRecommend() {
        // Example: if the empty result arrives while the banner is still loading (bannerState -1),
        // this returns; when the banner then fails, resetBanner sets bannerState to 0 and calls
        // here again, and now every check passes.
        if (bannerState != 0) {
            return;
        }
        if (loadingRecommend) {
            return;
        }
        if (searchState != 0) {
            return;
        }
        loadingRecommend = true;
        getView().showRecommendLoading();
        SearchApi.getHotStars(4004, new SearchApi.AnchorListCallback() {
            @Override
            public void onAnchors(List<CategoryAnchorInfo> list) {
                // Cleared before the detached check so that later recommendation calls are not
                // blocked.
                loadingRecommend = false;
                if (isViewDetached()) {
                    return;
                }
                if (list == null || list.size() < SearchConstants.MIN_RECOMMEND_COUNT) {
                    getView().updateContentState();
                } else {
                    StatisticsReporter.onEvent(getView().getContext(), "fx_search_noresults_recommend_show");
                    getView().showRecommendRooms(list);
                    loadRelatedAnchors(list);
                }
            }

            @Override
            public void onEmpty() {
                loadingRecommend = false;
                if (isViewDetached()) {
                    return;
                }
                getView().updateContentState();
            }
        });
    }

    @Override
    public void requestRecommendNextPage() {
        if (getView() == null || getView().isDetached()) {
            return;
        }
        // Shares loadingRecommend with loadRecommend, so a page request never overlaps the first
        // recommendation load or another page request.
        if (!loadingRecommend && !lastPageReached) {
            loadingRecommend = true;
            getView().showLoading();
            Log.d("devlog", "requestRecommendNextPage: " + starPage);
            SearchApi.getHotStarsPage(4004, starPage, new SearchApi.AnchorListCallback() {
                @Override
                public void onAnchors(List<CategoryAnchorInfo> list) {
                    loadingRecommend = false;
                    if (isViewDetached()) {
                        return;
                    }
                    // Example: with one result page applied (page = 1), the first call fetches
                    // starPage 1, raises it to 2 and passes 3 to showStars as the page number.
                    starPage++;
                    List<StarEntity> stars = toStarEntities(list);
                    // toStarEntities never returns null, so any page under 20 entries, an empty
                    // one included, marks the end.
                    lastPageReached = stars != null && stars.size() < 20;
                    // An empty page shows nothing new, but the view still refreshes below.
                    if (stars != null && !stars.isEmpty()) {
                        getView().showStars(page + starPage, stars);
                        getView().setHasNextPage(!lastPageReached);
                        loadRelatedAnchors(list);
                    }
                    getView().updateContentState();
                }

                @Override
                public void onEmpty() {
                    // An empty reply clears the loading flag and shows the current list again.
                    loadingRecommend = false;
                    if (isViewDetached()) {
                        return;
                    }
                    getView().updateContentState();
                }
            });
        }
    }

    /**
     * Returns an empty list for null or empty input and skips null anchors. fansCount is always 0,
     * roomType is 1 for channel rooms, and liveStatus is 1 when isLivingPc is true.
     */
    private List<StarEntity> toStarEntities(List<CategoryAnchorInfo> list) {
        List<StarEntity> stars = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (CategoryAnchorInfo anchor : list) {
                if (anchor == null) {
                    continue;
                }
                StarEntity starEntity = new StarEntity();
                starEntity.kugouId = anchor.kugouId;
                starEntity.roomId = anchor.roomId;
                starEntity.roomType = anchor.isChannelRoom() ? 1 : 0;
                starEntity.logo = anchor.getUserLogo();
                starEntity.nickname = anchor.getNickName();
                starEntity.repreSong = anchor.repreSong;
                starEntity.starLevel = anchor.getStarLevel();
                starEntity.richLevel = anchor.getRichLevel();
                starEntity.liveStatus = anchor.isLivingPc() ? 1 : 0;
                starEntity.lastLiveTime = anchor.getLastOnlineTime();
                starEntity.userId = anchor.getUserId();
                starEntity.liveMode = anchor.getLiveMode();
                starEntity.fansCount = 0;
                starEntity.isPk = anchor.getIsPk();
                starEntity.roomSlogan = anchor.getLabel();
                starEntity.roomLabel = anchor.getRoomLabel();
                starEntity.reviewRoomType = anchor.reviewRoomType;
                starEntity.signType = anchor.signType;
                starEntity.coverImage = anchor.getImgPath();
                stars.add(starEntity);
            }
        }
        return stars;
    }

    @Override
    public void search(final String keyword) {
        // The base search runs first; then the banner state and the recommendation paging are
        // reset for the new keyword.
        super.search(keyword);
        // -1 holds back loadRecommend until the banner reply is known.
        bannerState = -1;
        starPage = 1;
        lastPageReached = false;
        SearchApi.requestSearchBanner(keyword, new HttpCallback.ObjectCallback<SearchBannerEntity>() {
            @Override
            public void onSuccess(SearchBannerEntity bannerEntity) {
                if (isViewDetached()) {
                    return;
                }
                if (!isCurrentKeyword(keyword)) {
                    return;
                }
                // A missing entity or an id of 0 counts as no banner.
                if (bannerEntity == null || bannerEntity.id == 0) {
                    resetBanner();
                    return;
                }
                getView().showKeyword(keyword);
                getView().showBanner(bannerEntity);
                StatisticsReporter.onEvent(getView().getContext(), "fx_search_noresults_relatedrecommendation_show");
                // Setting bannerState to 1 stops loadRecommend for this keyword.
                bannerState = 1;
                getView().updateContentState();
            }

            public void onFail(Integer errorCode, String errorMsg) {
                if (isViewDetached()) {
                    return;
                }
                if (!isCurrentKeyword(keyword)) {
                    return;
                }
                resetBanner();
            }

            public void onNetworkError() {
                if (isViewDetached()) {
                    return;
                }
                if (!isCurrentKeyword(keyword)) {
                    return;
                }
                resetBanner();
            }

            // Clears the banner and retries recommendations, which then depend only on searchState
            // and the loading flag.
            private void resetBanner() {
                bannerState = 0;
                getView().showBanner(null);
                loadRecommend();
            }
        });
    }

    @Override
    protected void requestPage(Context context, final int page, final String keyword) {
        ApmDataEnum.SEARCH_RATE.forType("0").startRate();
        SearchStarRequest request = new SearchStarRequest(context);
        request.requestSearch(page, keyword, new HttpCallback.JsonCallback<SearchStarResult>() {
            @Override
            public void onSuccess(SearchStarResult result) {
                if (result == null || result.starList == null || result.starList.size() == 0) {
                    ApmDataEnum.SEARCH_RATE.forType("0").endFail();
                    ApmDataEnum.SEARCH_ERROR.forType("0").reportError("tab", "0", "E5", "01", 1);
                } else {
                    ApmDataEnum.SEARCH_RATE.forType("0").addParam("tab", "0");
                    ApmDataEnum.SEARCH_RATE.forType("0").endSuccess();
                }
                onSearchResult(page, result, keyword);
            }

            @Override
            public void onNetworkError() {
                ApmDataEnum.SEARCH_RATE.forType("0").endFail();
                ApmDataEnum.SEARCH_ERROR.forType("0").reportError("tab", "0", "E6", "01", 600001);
                onSearchError(keyword);
            }

            @Override
            public void onFail(Integer errorCode, String errorMessage) {
                ApmDataEnum.SEARCH_RATE.forType("0").endFail();
                ApmDataEnum.SEARCH_ERROR.forType("0").reportError("tab", "0", getErrorType(), "01", errorCode);
                onSearchFailed(errorCode, errorMessage, keyword);
            }
        });
    }
}
