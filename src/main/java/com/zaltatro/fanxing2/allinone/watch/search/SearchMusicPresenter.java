/*
 * Runs the music search tab on top of SearchPresenter. requestData opens an APM rate measurement
 * keyed "1" and sends a SearchMusicRequest for the given page and keyword. Each callback then
 * closes that measurement as a success or a failure and hands off to the base class's onResult,
 * onError or onFailure, which decide whether the response still matters.
 */
package com.zaltatro.fanxing2.allinone.watch.search;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.apm.ApmDataEnum;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchMusicResult;
import com.zaltatro.fanxing2.allinone.watch.search.request.SearchMusicRequest;

/**
 * 搜索音乐
 */
public class SearchMusicPresenter extends SearchPresenter<SearchMusicResult> {

    public SearchMusicPresenter(SearchContract.View2 view) {
        super(view);
    }

    @Override
    protected void requestData(Context context, final int page, final String keyword) {
        // Started before the request is built, so the measured span covers the whole round trip;
        // each callback path below ends it.
        ApmDataEnum.SEARCH_TAB_RATE.withKey("1").startRate();

        SearchMusicRequest request = new SearchMusicRequest(context);
        request.request(page, keyword, new com.zaltatro.fanxing.allinone.base.net.callback.RequestCallback<SearchMusicResult>() {

            @Override
            public void onSuccess(SearchMusicResult searchResult) {
                // A null result or an empty music list counts as an APM failure, yet it is still
                // passed to onResult, which ignores a null result.
                if (searchResult == null || searchResult.musicList == null || searchResult.musicList.size() == 0) {
                    ApmDataEnum.SEARCH_TAB_RATE.withKey("1").endRateFail();
                    ApmDataEnum.SEARCH_TAB_ERROR.withKey("1").sendError("tab", "1", "E5", "01", 1);
                } else {
                    ApmDataEnum.SEARCH_TAB_RATE.withKey("1").addParam("tab", "1");
                    ApmDataEnum.SEARCH_TAB_RATE.withKey("1").endRateSuccess();
                }
                // Page and keyword are the values this request was sent with, so the base class
                // can reject a reply for an older page or search.
                onResult(page, searchResult, keyword);
            }

            @Override
            public void onNetworkError() {
                // Here the base handler runs before the APM report; the star tab reports first.
                onError(keyword);
                ApmDataEnum.SEARCH_TAB_RATE.withKey("1").endRateFail();
                ApmDataEnum.SEARCH_TAB_ERROR.withKey("1").sendError("tab", "1", "E6", "01", 600001);
            }

            @Override
            public void onFail(Integer errCode, String errMsg) {
                ApmDataEnum.SEARCH_TAB_RATE.withKey("1").endRateFail();
                ApmDataEnum.SEARCH_TAB_ERROR.withKey("1").sendError("tab", "1", getErrorType(), "01", errCode);
                onFailure(errCode, errMsg, keyword);
            }
        });
    }
}
