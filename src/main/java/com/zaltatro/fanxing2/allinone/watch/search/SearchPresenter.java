/*
 * Drives a paged keyword search shared by the search tabs. search resets the state and calls
 * loadMore, loadMore asks the subclass's requestData for page pageIndex + 1, and the subclass
 * routes the reply back into onResult, onError or onFailure. The three fields are state shared by
 * these methods: keyword marks the current search, loading blocks overlapping page requests, and
 * pageIndex counts pages already shown. Each handler first clears loading, then drops replies for
 * an older keyword or a detached view, and treats pageIndex 0 as the first-page case.
 */
package com.zaltatro.fanxing2.allinone.watch.search;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.common.base.NetworkState;
import com.zaltatro.fanxing.allinone.common.event.EventDispatcher;
import com.zaltatro.fanxing.allinone.common.mvp.base.BasePresenter;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtil;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchLiveResult;
import com.zaltatro.fanxing2.allinone.watch.search.event.SearchFinishEvent;

public abstract class SearchPresenter<T extends SearchLiveResult> extends BasePresenter<SearchContract.View2>
        implements SearchContract.Presenter {
    private volatile String keyword;//当前正在搜索的关键词
    private boolean loading;//是否正在请求分页数据
    private int pageIndex = 0;//当前请求到第几页数据，默认为第0页即未请求任何数据

    public SearchPresenter(SearchContract.View2 view) {
        super(view);
    }

    @Override
    public void search(String keyword) {
        //没有联网直接提示
        if (!NetworkState.isNetworkAvailable()){
            if (getView() != null)
                getView().showLoading();
            getView().showErrorState(keyword);
            ToastUtil.show(getView().getContext(), R.string.common_network_error);
        }else {
            this.keyword = keyword;
            pageIndex = 0;
            loadMore();
        }
    }

    @Override
    public void loadMore() {
        if (getView() != null && !getView().isDetached() && !TextUtils.isEmpty(keyword)) {
            // While a request is pending, another is skipped unless pageIndex is 0, so a new
            // search can start at once; the older reply is later dropped by the keyword check.
            if (!loading || pageIndex == 0) {
                if (pageIndex == 0) {
                    getView().showLoading();
                }
                loading = true;
                getView().showLoading();
                // Captured locally so the callback reports the keyword this request was sent for,
                // which isCurrentKeyword then compares with the field.
                final String keyword = this.keyword;
                requestData(getView().getContext(), pageIndex + 1, keyword);
            }
        }
    }

    /**
     * 判断当前搜索的关键词是否和请求的关键词相同
     */
    private boolean isCurrentKeyword(String keyword) {
        return keyword.equals(this.keyword);
    }

    /**
     * 处理返回的搜索结果
     */
    protected void onResult(int page, T searchResult, String keyword) {
        // Cleared before the checks below, so even a discarded reply lets the next loadMore go
        // ahead.
        loading = false;
        //如果界面已失效或者请求的关键词不是最新的关键词，则不处理结果
        if (getView() == null || getView().isDetached() || searchResult == null || !isCurrentKeyword(keyword)) {
            return;
        }

        //如果请求的页数不是本地页数的下一页，则不处理结果
        if (page != pageIndex + 1)
            return;

        //如果是第一页数据返回了
        if (pageIndex == 0) {
            // Example: after search, pageIndex is 0 and page 1 is requested; its reply passes the
            // check 1 == 0 + 1, reaches here, and pageIndex then becomes 1, so the next loadMore
            // asks for page 2. A late second reply for page 1 fails the check and is ignored.
            getView().showKeyword(keyword);
            //通知搜索结束
            EventDispatcher.getInstance().post(new SearchFinishEvent(0, keyword));
            //统计搜索出内容或搜索为空
            if (searchResult.isEmpty()) {
                com.zaltatro.fanxing.allinone.common.statistics.StatisticsUtil.onEvent(getView().getContext(), "fx3_search_have_nothing");
            } else {
                com.zaltatro.fanxing.allinone.common.statistics.StatisticsUtil.onEvent(getView().getContext(), "fx3_search_have_resourt");
            }
        }
        pageIndex++;

        getView().showSearchResult(page, searchResult, keyword);
        // An empty page marks the end, so paging stops at the first empty result.
        getView().setHasNextPage(!searchResult.isEmpty());
    }

    /**
     * 请求出错
     */
    protected void onError(String keyword) {
        loading = false;
        //如果界面已失效或者请求的关键词不是最新的关键词，则不处理结果
        if (getView() == null || getView().isDetached() || !isCurrentKeyword(keyword)) {
            return;
        }
        Context context = getView().getContext();
        //如果是第一页数据返回了
        if (pageIndex == 0) {
            getView().showErrorState(keyword);
            // Posts status 2, where onFailure posts 1 and onResult posts 0, so listeners can tell
            // the outcomes apart.
            EventDispatcher.getInstance().post(new SearchFinishEvent(2, keyword));
            ToastUtil.show(context, R.string.common_network_error);
            com.zaltatro.fanxing.allinone.common.statistics.StatisticsUtil.onEvent(context, "fx2_classify_tab_search", "0");
        }

        getView().setHasNextPage(false);
        // The first-page branch already showed this toast, so only later pages get it here.
        if (pageIndex != 0) {
            ToastUtil.show(context, R.string.common_network_error);
        }
    }

    /**
     * 请求失败，带错误码和错误信息
     */
    protected void onFailure(Integer what, String errorMessage, String keyword) {
        loading = false;
        //如果界面已失效或者请求的关键词不是最新的关键词，则不处理结果
        if (getView() == null || getView().isDetached() || !isCurrentKeyword(keyword)) {
            return;
        }

        //如果是第一页数据返回了
        if (pageIndex == 0) {
            getView().showFailedState(keyword);
            EventDispatcher.getInstance().post(new SearchFinishEvent(1, keyword));
            com.zaltatro.fanxing.allinone.common.statistics.StatisticsUtil.onEvent(getView().getContext(), "fx2_classify_tab_search", "0");
        }
        getView().setHasNextPage(false);

        // Unlike onError, the toast appears only if the device is offline when the failure
        // arrives.
        if (!NetworkState.isNetworkAvailable()) {
            //没有网络
            ToastUtil.show(getView().getContext(), R.string.common_network_error);
        }
    }

    protected abstract void requestData(Context context, int page, String keyword);
}
