/*
 * Keeps the last loaded page number and the page request in flight. It passes a PageInfo to the
 * owner's requestPage and waits for the owner to report the outcome. Success moves loadedPage
 * forward and recomputes whether another page exists. Every outcome clears the pending request and
 * shows or hides the empty text depending on the owner's isDataEmpty. attachView must run before
 * any outcome is reported, because the EmptyView is created there.
 */
package com.zaltatro.fanxing.allinone.common.paging;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.fanxing2.R;

/**
 * Pages a list: refresh() asks for page 1, loadNextPage() for the page after the last loaded one;
 * the owner's requestPage fetches it and reports back with onLoadSuccess / onLoadFailure /
 * onNetworkError. A page shorter than the page size is the last. Its view holds mv_paging_list and
 * mv_paging_empty (shown while there is no data).
 */
public abstract class PagingDelegate {
    public static class PageInfo {
        private final int page;
        private final int pageSize;

        PageInfo(int page, int pageSize) {
            this.page = page;
            this.pageSize = pageSize;
        }

        public int getPage() {
            return page;
        }

        public int getPageSize() {
            return pageSize;
        }

        public boolean isFirstPage() {
            // Paging starts at 1, so page 1 is the first page.
            return page == 1;
        }
    }

    public class EmptyView {
        private final TextView textView;
        private String emptyText = "";

        EmptyView(TextView textView) {
            this.textView = textView;
        }

        /**
         * Only stores the text. It becomes visible on the next successful load that leaves the
         * data empty.
         */
        public void setEmptyText(String text) {
            emptyText = text;
        }

        void show(String text) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }

        void hide() {
            textView.setVisibility(View.GONE);
        }
    }

    protected final Activity activity;
    private final int pageSize;
    private View listView;
    private EmptyView emptyView;
    /**
     * Starts at 0, so the first loadNextPage asks for page 1.
     */
    private int loadedPage;
    /**
     * Non-null while a page request has no outcome yet. This is what stops loadNextPage from
     * sending a second request.
     */
    private PageInfo pending;
    private boolean hasNext = true;

    public PagingDelegate(Activity activity, int pageSize) {
        this.activity = activity;
        this.pageSize = pageSize;
    }

    public void attachView(View view) {
        listView = view.findViewById(R.id.mv_paging_list);
        emptyView = new EmptyView((TextView) view.findViewById(R.id.mv_paging_empty));
    }

    public View getListView() {
        return listView;
    }

    public EmptyView getEmptyView() {
        return emptyView;
    }

    public boolean hasNextPage() {
        return hasNext;
    }

    /**
     * Always asks for page 1, even while another page is pending. It replaces the pending request,
     * so the next outcome is counted as page 1.
     */
    public void refresh(boolean showLoading) {
        request(1);
    }

    public void loadNextPage(boolean showLoading) {
        if (pending == null && hasNext) {
            request(loadedPage + 1);
        }
    }

    private void request(int page) {
        pending = new PageInfo(page, pageSize);
        requestPage(pending);
    }

    public void onLoadSuccess(int size, boolean fromCache, long time) {
        if (pending != null) {
            // Only a reported success with a pending request moves loadedPage. A repeated success
            // leaves it as it is.
            loadedPage = pending.getPage();
            pending = null;
        }
        // With pageSize 20, a size of 20 allows loadNextPage and a size of 19 stops it. Failures
        // leave hasNext unchanged.
        hasNext = size >= pageSize;
        updateEmptyView(emptyView.emptyText);
    }

    public void onLoadFailure(boolean fromCache, Integer errorCode, String errorMessage) {
        pending = null;
        updateEmptyView(errorMessage);
    }

    public void onNetworkError() {
        pending = null;
        updateEmptyView(activity.getString(R.string.mv_network_error));
    }

    /**
     * The text is set only when there is no data. Otherwise the view is hidden and the previous
     * text stays in it.
     */
    private void updateEmptyView(String text) {
        if (isDataEmpty()) {
            emptyView.show(text);
        } else {
            emptyView.hide();
        }
    }

    protected abstract void requestPage(PageInfo pageInfo);

    protected abstract boolean isDataEmpty();
}
