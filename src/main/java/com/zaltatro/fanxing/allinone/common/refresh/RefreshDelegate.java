/*
 * Asks the subclass for the first page through onRequest and keeps the list and empty views in
 * step afterwards. After each reported outcome, the list shows when the owner's isDataEmpty is
 * false. Otherwise the empty text view shows, with the configured empty text, the failure message
 * or a fixed network message. setListViewId must be called before bindView, because bindView looks
 * the list up by that id.
 */
package com.zaltatro.fanxing.allinone.common.refresh;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.common.base.BaseDelegate;

/**
 * Loads a list page by page into the list view of the bound root (setListViewId): subclasses send
 * the request of onRequest and report its end; while the list is empty the root's empty text
 * (R.id.refresh_empty_text, when the layout has one) shows the empty or error message.
 */
public abstract class RefreshDelegate extends BaseDelegate {
    private final int mPageSize;
    private final EmptyViewHelper mEmptyViewHelper = new EmptyViewHelper();
    private int mListViewId;
    private View mListView;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;

    public RefreshDelegate(Activity activity, int pageSize) {
        super(activity);
        mPageSize = pageSize;
    }

    public void setListViewId(int id) {
        mListViewId = id;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public EmptyViewHelper getEmptyViewHelper() {
        return mEmptyViewHelper;
    }

    public void bindView(View root) {
        // Uses the id set by setListViewId. The id is 0 until that has been called.
        mListView = root.findViewById(mListViewId);
        // Null when the root has no such view. showEmpty then only toggles the list.
        mEmptyViewHelper.mView = root.findViewById(com.zaltatro.fanxing2.R.id.refresh_empty_text);
    }

    /** Loads the first page again. */
    public void loadData(boolean showLoading) {
        // Always page 1. The page size comes from the constructor and showLoading is passed on
        // unchanged.
        onRequest(new RequestInfo(1, mPageSize, showLoading));
    }

    protected abstract boolean isDataEmpty();

    protected abstract void onRequest(RequestInfo info);

    /**
     * The count, hasMore and time are not used. Only the owner's isDataEmpty decides what is
     * shown.
     */
    public void onRequestSuccess(int count, boolean hasMore, long time) {
        showEmpty(mEmptyViewHelper.mEmptyText);
    }

    public void onRequestFail(boolean fromCache, int code, String msg) {
        // Falls back to the configured empty text when the failure carries no message.
        showEmpty(msg != null ? msg : mEmptyViewHelper.mEmptyText);
    }

    public void showNetworkError() {
        showEmpty("网络不给力，请稍后重试");
    }

    public void onRequestFinish() {
    }

    /**
     * The list and the empty text are made visible opposite to each other. The text is set even
     * when the empty view ends up hidden.
     */
    private void showEmpty(String text) {
        boolean empty = isDataEmpty();
        if (mListView != null) {
            mListView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
        if (mEmptyViewHelper.mView != null) {
            mEmptyViewHelper.mView.setVisibility(empty ? View.VISIBLE : View.GONE);
            mEmptyViewHelper.mView.setText(text);
        }
    }

    public static class RequestInfo {
        public final int page;
        public final int pageSize;
        public final boolean showLoading;

        public RequestInfo(int page, int pageSize, boolean showLoading) {
            this.page = page;
            this.pageSize = pageSize;
            this.showLoading = showLoading;
        }
    }

    public static class EmptyViewHelper {
        private TextView mView;
        private String mEmptyText;
        /**
         * Only stored. Nothing in the delegate reads it.
         */
        private int mEmptyImage;

        public void setEmptyText(String text) {
            mEmptyText = text;
        }

        public void setEmptyImageResource(int resId) {
            mEmptyImage = resId;
        }
    }
}
