/*
 * Shows search-keyword strings in one of two modes, chosen by searchMode at getView time. In
 * history mode each row uses the plain item layout, and the last row also carries a clear-all
 * footer. In search mode rows use the match layout and the adapter's keyword is colored wherever
 * it appears, up to two times per row, ignoring case. A holder is reused only when its view was
 * inflated for the current mode. Row taps and the footer forward to HistoryListener and report a
 * stats event. The setters only store values, and rows pick them up on their next getView.
 */
package com.zaltatro.fanxing.songsquare.songchoose.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.skinpro.color.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.fanxing.base.BaseListAdapter;
import com.zaltatro.fanxing.base.BaseViewHolder;
import com.zaltatro.fanxing.ums.StatsReporter;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 搜索记录列表适配器
 */
public class SearchHistoryAdapter extends BaseListAdapter<String> {

    /**
     * The keyword a tapped row passes back is the row's own string, not the adapter's keyword.
     */
    public interface HistoryListener {
        void onItemClick(String keyword);
        void onClearAll();
    }

    static class HistoryViewHolder extends BaseViewHolder<SearchHistoryAdapter,
            String> {
        public TextView keywordText;
        public ImageView deleteIcon;
        public View topDivider;
        public View clearAllView;
        public View endDivider;
        public View itemDivider;
        public View headerLine;

        /**
         * The mode this holder's view was inflated for, compared in create to detect a recycled
         * view from the other layout.
         */
        boolean searchMode;

        public HistoryViewHolder(SearchHistoryAdapter adapter, View view, boolean searchMode) {
            super(adapter, view);
            this.searchMode = searchMode;
            keywordText = view.findViewById(R.id.search_history_keyword);
            deleteIcon = view.findViewById(R.id.search_history_icon);
            topDivider = view.findViewById(R.id.search_history_top_divider);
            clearAllView = view.findViewById(R.id.search_history_clear_all);
            endDivider = view.findViewById(R.id.search_history_end_divider);
            itemDivider = view.findViewById(R.id.search_history_item_divider);
            headerLine = view.findViewById(R.id.search_history_header_line);
            view.setTag(this);
        }

        /**
         * A new view is inflated when there is no convertView or when its holder was built for the
         * other mode, since the two modes use different layouts; otherwise the tagged holder is
         * reused.
         */
        public static HistoryViewHolder create(SearchHistoryAdapter adapter, View convertView, ViewGroup parent, int layoutId, boolean searchMode) {
            HistoryViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                holder = new HistoryViewHolder(adapter, convertView, searchMode);
            } else {
                holder = (HistoryViewHolder) convertView.getTag();
                if (searchMode != holder.searchMode) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                    holder = new HistoryViewHolder(adapter, convertView, searchMode);
                }
            }
            return holder;
        }

        public void bind(int position, final String keyword) {
            // The listener is read at bind time, so a later setListener reaches a row only after
            // it is rebound.
            final HistoryListener listener = adapter.getListener();
            if (adapter.isSearchMode()) {
                deleteIcon.setVisibility(View.VISIBLE);
                // In search mode only the icon and highlighted text are set; dividers and the
                // clear-all footer are left as that layout defines them.
                keywordText.setText(highlight(adapter.getKeyword(), keyword));
            } else {
                deleteIcon.setVisibility(View.VISIBLE);
                keywordText.setText(keyword);
                topDivider.setVisibility(View.VISIBLE);
                // The footer is hidden first and then shown only on the last row, so a recycled
                // view doesn't keep it; with 5 items, position 4 gets the footer and end divider,
                // and positions 0 to 3 get the item divider.
                clearAllView.setVisibility(View.GONE);
                if (position == adapter.getCount() - 1) {
                    clearAllView.setVisibility(View.VISIBLE);
                    endDivider.setVisibility(View.VISIBLE);
                    itemDivider.setVisibility(View.GONE);
                } else {
                    endDivider.setVisibility(View.GONE);
                    itemDivider.setVisibility(View.VISIBLE);
                }
                clearAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClearAll();
                        }
                        StatsReporter.onEvent(KGCommonApplication.getContext(), "fx_click_search_clear_all_history");
                    }
                });
            }

            // Only the first row shows the header line; it is set in both modes.
            if (position == 0) {
                headerLine.setVisibility(View.VISIBLE);
            } else {
                headerLine.setVisibility(View.GONE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(keyword);
                    }
                    StatsReporter.onEvent(KGCommonApplication.getContext(), "fx_click_search_clear_all_history");
                }
            });
        }

        /**
         * Empty input gives an unstyled copy (an empty builder for a null target). Matching is
         * done on lowercased copies, and the spans are applied to the original text in the skin's
         * SECONDARY color.
         */
        private SpannableStringBuilder highlight(String keyword, String target) {
            if (TextUtils.isEmpty(target) || TextUtils.isEmpty(keyword)) {
                return new SpannableStringBuilder(target == null ? "" : target);
            }

            ArrayList<Integer> indexes = indexes(keyword.toLowerCase(), target.toLowerCase());
            SpannableStringBuilder builder = new SpannableStringBuilder(target);
            Iterator<Integer> iterator = indexes.iterator();
            int skinColor = SkinColorManager.getInstance().getColor(SkinColorKey.SECONDARY);
            int length = keyword.length();
            int targetLength = builder.length();
            while (iterator.hasNext()) {
                int start = iterator.next();
                int end = start + length;
                // Lowercasing can change string length for some characters, so an index found in
                // the lowercased text may overrun the original; the indexes are ascending, so the
                // first overrun ends the loop.
                if (end > targetLength) {
                    break;
                }
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(skinColor);
                builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return builder;
        }

        // 最多返回关键词在目标串中前两次出现的位置
        private ArrayList<Integer> indexes(String keyword, String target) {
            ArrayList<Integer> indexes = new ArrayList<Integer>();
            if (target.contains(keyword)) {
                int end = target.indexOf(keyword);
                if (end >= 0) {
                    indexes.add(end);
                    String sub = target.substring(end+keyword.length());
                    if (sub.contains(keyword)) {
                        end = end + sub.indexOf(keyword) + keyword.length();
                        indexes.add(end);
                    }
                }
            }
            return indexes;
        }

    }

    /**
     * The search text whose occurrences are colored in search-mode rows.
     */
    private String keyword;
    private HistoryListener listener;
    // 搜索模式
    private boolean searchMode = false;


    public HistoryListener getListener() {
        return listener;
    }

    public void setListener(HistoryListener listener) {
        this.listener = listener;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public boolean isSearchMode() {
        return searchMode;
    }

    /**
     * This does not refresh the list; the new mode takes effect on the next getView.
     */
    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HistoryViewHolder viewHolder;
        if (isSearchMode()) {
            viewHolder= HistoryViewHolder.create(this, convertView, parent, R.layout.search_history_match_item, isSearchMode());
        } else {
            viewHolder = HistoryViewHolder.create(this, convertView, parent, R.layout.search_history_item, isSearchMode());
        }
        LogUtil.debug("FXSearchHistoryAdapter", "getView() called with: position = [" + position + "], convertView = [" + convertView + "], parent = [" + parent + "]");
        viewHolder.bind(position, getItem(position));
        // The holder's view is returned rather than convertView, because create may have inflated
        // a replacement.
        return viewHolder.getItemView();
    }
}
