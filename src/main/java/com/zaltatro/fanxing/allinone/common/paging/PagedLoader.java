/*
 * Page state for one list: the next page number, whether more pages exist, a loading flag, and a
 * released flag. The subclass's loadPage fetches a page. It must report back with finishPage or
 * failPage, and then finishLoading. Only finishLoading clears the loading flag, and until it is
 * cleared loadMore does nothing. setContentView must run before any result is reported, because
 * the EmptyView is created there.
 */
package com.zaltatro.fanxing.allinone.common.paging;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing2.R;

/**
 * Loads a list page by page into a content view (R.id.paged_content) and shows an empty or error
 * text (R.id.paged_empty) when the first page brings nothing. Subclasses load a page in loadPage
 * and report it with finishPage / failPage, then finishLoading.
 */
public abstract class PagedLoader {
    private final Activity activity;
    private final int pageSize;
    private final int firstPage;
    /**
     * The page the next load asks for. It starts at firstPage and moves forward only when
     * finishPage runs.
     */
    private int nextPage;
    private boolean hasMore = true;
    private boolean loading;
    private boolean released;
    private boolean autoLoad = true;
    /**
     * The cache's own time for a cached page, otherwise the time the page arrived.
     */
    private long lastUpdateTime;
    private View contentView;
    private EmptyView emptyView;

    public static class PageInfo {
        private final int page;
        private final int pageSize;
        private final boolean refresh;

        PageInfo(int page, int pageSize, boolean refresh) {
            this.page = page;
            this.pageSize = pageSize;
            this.refresh = refresh;
        }

        public int getPage() {
            return page;
        }

        public int getPageSize() {
            return pageSize;
        }

        public boolean isRefresh() {
            return refresh;
        }
    }

    /** The text shown instead of the list. */
    public static class EmptyView {
        private final TextView view;
        private String emptyText = "";

        EmptyView(TextView view) {
            this.view = view;
        }

        /**
         * The layout params must be MarginLayoutParams, or the cast throws ClassCastException. The
         * same applies to setBottomMargin.
         */
        public void setTopMargin(int px) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = px;
        }

        public void setBottomMargin(int px) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin = px;
        }

        /**
         * Updates both the text shown now and the stored text that finishPage shows for an empty
         * first page. show(), by contrast, changes only the visible text.
         */
        public void setText(String text) {
            emptyText = text;
            view.setText(text);
        }

        void show(String text) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }

        void hide() {
            view.setVisibility(View.GONE);
        }
    }

    public PagedLoader(Activity activity, int pageSize, int firstPage) {
        this.activity = activity;
        this.pageSize = pageSize;
        this.firstPage = firstPage;
        this.nextPage = firstPage;
    }

    /** Binds the views; with auto load on (the default) the first page loads once the views show. */
    public void setContentView(View root) {
        contentView = root.findViewById(R.id.paged_content);
        emptyView = new EmptyView((TextView) root.findViewById(R.id.paged_empty));
        // The first load is posted to run after the current work on the view's thread. A
        // setAutoLoad(false) call made straight after setContentView still stops that load.
        root.post(new Runnable() {
            @Override
            public void run() {
                if (autoLoad) {
                    refresh(true);
                }
            }
        });
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public View getContentView() {
        return contentView;
    }

    public EmptyView getEmptyView() {
        return emptyView;
    }

    public boolean canLoadMore() {
        return hasMore && !loading && !released;
    }

    /**
     * Restarts at firstPage and assumes there is a next page. It checks neither the loading flag
     * nor showLoading, so it can start while another load is running.
     */
    public void refresh(boolean showLoading) {
        if (released || isAdapterBusy()) {
            return;
        }
        nextPage = firstPage;
        hasMore = true;
        load(true);
    }

    public void loadMore(boolean showLoading) {
        if (canLoadMore()) {
            load(false);
        }
    }

    private void load(boolean refresh) {
        loading = true;
        loadPage(new PageInfo(nextPage, pageSize, refresh));
    }

    protected abstract void loadPage(PageInfo pageInfo);

    /** The page brought count rows; fewer than a page means it was the last. */
    protected void finishPage(int count, boolean fromCache, long updateTime) {
        lastUpdateTime = fromCache ? updateTime : System.currentTimeMillis();
        // A full page means there may be more. For example, with pageSize 20, a count of 20 keeps
        // hasMore true and a count of 7 ends paging.
        hasMore = count >= pageSize;
        // Worked out before nextPage is incremented, so it is true only for the first page after a
        // refresh that came back with no rows.
        boolean firstEmpty = nextPage == firstPage && count == 0;
        nextPage++;
        if (firstEmpty) {
            emptyView.show(emptyView.emptyText);
        } else {
            emptyView.hide();
        }
    }

    protected void failPage(boolean fromCache, Integer code, String message) {
        // The error text appears only if no page has finished since the last refresh. A failed
        // later page leaves the list as it is.
        if (nextPage == firstPage) {
            emptyView.show(message);
        }
    }

    protected void finishLoading() {
        loading = false;
    }

    protected long getLastUpdateTime() {
        return lastUpdateTime;
    }

    protected boolean isHostInvalid() {
        // True once release has run, or when the activity is missing, finishing or destroyed.
        return released || activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    protected boolean isAdapterBusy() {
        return false;
    }

    public void release() {
        released = true;
    }
}
