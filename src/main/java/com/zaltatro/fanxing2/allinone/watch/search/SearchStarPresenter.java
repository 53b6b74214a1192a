/*
 * Runs the star search tab on top of SearchPresenter. requestData times each page request with an
 * APM rate measurement keyed "0", sends a SearchStarRequest, and closes the measurement in every
 * callback. It then passes the reply to the base class, which checks the keyword and page order
 * before the view is updated.
 */
package com.zaltatro.fanxing2.allinone.watch.search;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.apm.ApmDataEnum;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchStarResult;
import com.zaltatro.fanxing2.allinone.watch.search.request.SearchStarRequest;

/**
 * 搜索歌星
 */
public class SearchStarPresenter extends SearchPresenter<SearchStarResult> {

    public SearchStarPresenter(SearchContract.View2 view) {
        super(view);
    }

    @Override
    protected void requestData(Context context, final int page, final String keyword) {
        // Begun before the request is sent; onSuccess, onNetworkError and onFail each end it.
        ApmDataEnum.SEARCH_TAB_RATE.withKey("0").startRate();

        SearchStarRequest request = new SearchStarRequest(context);
        request.request(page, keyword, new com.zaltatro.fanxing.allinone.base.net.callback.RequestCallback<SearchStarResult>() {

            @Override
            public void onSuccess(SearchStarResult searchResult) {
                // A null result or an empty star list is reported as an APM failure but still
                // forwarded, so the base class decides what the view shows.
                if (searchResult == null || searchResult.starList == null || searchResult.starList.size() == 0) {
                    ApmDataEnum.SEARCH_TAB_RATE.withKey("0").endRateFail();
                    ApmDataEnum.SEARCH_TAB_ERROR.withKey("0").sendError("tab", "0", "E5", "01", 1);
                } else {
                    ApmDataEnum.SEARCH_TAB_RATE.withKey("0").addParam("tab", "0");
                    ApmDataEnum.SEARCH_TAB_RATE.withKey("0").endRateSuccess();
                }
                onResult(page, searchResult, keyword);
            }

            @Override
            public void onNetworkError() {
                ApmDataEnum.SEARCH_TAB_RATE.withKey("0").endRateFail();
                ApmDataEnum.SEARCH_TAB_ERROR.withKey("0").sendError("tab", "0", "E6", "01", 600001);
                // The APM report is sent before the base handler updates the view, the reverse of
                // the music tab.
                onError(keyword);
            }

            @Override
            public void onFail(Integer errCode, String errMsg) {
                ApmDataEnum.SEARCH_TAB_RATE.withKey("0").endRateFail();
                // The server's error code goes into the report together with the type from
                // getErrorType.
                ApmDataEnum.SEARCH_TAB_ERROR.withKey("0").sendError("tab", "0", getErrorType(), "01", errCode);
                onFailure(errCode, errMsg, keyword);
            }
        });
    }
}
