/*
 * Drives the search screen's RecyclerView in two modes that share one adapter and one set of row
 * types. Mode 0 shows a fixed stack of optional sections: a tag cloud of words from
 * setRelatedWords, hot-word tags, a function block, a horizontal anchor list and a rank-tab pager.
 * Mode 1, entered through showSearchResults, shows matching star rows followed by suggestion words
 * with the keyword highlighted. Word clicks either post a SearchEvent on the EventBus or go to the
 * registered listeners. Section positions are recomputed from the list sizes on every getItemCount
 * call, and getItemViewType reads those cached offsets.
 */
package com.zaltatro.fanxing2.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.fanxing.allinone.common.base.AppContextHolder;
import com.zaltatro.fanxing.allinone.common.config.GlobalConfig;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEventBuilder;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEventKeys;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryTitle;
import com.zaltatro.fanxing.allinone.watch.common.ui.KGFlowLayout;
import com.zaltatro.fanxing.allinone.watch.search.SearchStatHelper;
import com.zaltatro.fanxing.allinone.watch.search.ui.decoration.DividerDrawer;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.modul.search.event.SearchEvent;
import com.zaltatro.fanxing.ums.StatsReporter;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.search.entity.HotSearchWordEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchFunctionEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.StarEntity;
import com.zaltatro.fanxing2.allinone.watch.search.helper.SearchNavigator;
import com.zaltatro.fanxing2.allinone.watch.search.holder.ContainerViewHolder;
import com.zaltatro.fanxing2.allinone.watch.search.holder.LiveRoomAdapter;
import com.zaltatro.fanxing2.allinone.watch.search.holder.SearchRankTabHolder;
import com.zaltatro.fanxing2.allinone.watch.search.holder.SearchSingerViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Also draws row dividers through drawDividers, whose rule depends on the current mode.
 */
public class SearchAdapter extends RecyclerView.Adapter implements DividerDrawer {

    /**
     * View-type ids; getItemViewType returns -1 for a mode-0 position outside every section, and
     * onCreateViewHolder maps that to an empty view.
     */
    private static final int ITEM_TYPE_PLACEHOLDER = 1;
    private static final int ITEM_TYPE_STAR = 2;
    private static final int ITEM_TYPE_HISTORY_HEADER = 3;
    private static final int ITEM_TYPE_HOT_WORD = 4;
    private static final int ITEM_TYPE_FUNCTION_MODEL = 5;
    private static final int ITEM_TYPE_START_ANCHOR_MODEL = 6;
    private static final int ITEM_TYPE_SWITCH_MODEL = 7;

    /**
     * Receives rank-tab page changes and bind notifications for the rank-tab row; may stay null.
     */
    private ViewListener listener;
    private HistoryActionListener historyListener;

    /**
     * Callbacks from the history tag cloud: a tag tapped while not editing, a tag's delete icon,
     * and the clear-all control.
     */
    public interface HistoryActionListener {
        void onTagClick(CharSequence tag);
        void onTagDelete(CharSequence tag);
        void onClearHistory();
    }

    /**
     * 0 selects the sectioned default layout; any other value selects search results
     * (showSearchResults sets 1).
     */
    private int mode = 0;

    private String keyword;
    /**
     * Mode-1 data: suggestion words and star rows, filled together by showSearchResults.
     */
    private List<String> historyWords = new ArrayList<>();
    private List<StarEntity> stars = new ArrayList<>();

    /**
     * Mode-0 data; each non-empty list yields exactly one section row, not one row per element.
     */
    private List<String> relatedWords = new ArrayList<>();
    private List<HotSearchWordEntity> hotWords = new ArrayList<>();
    private List<SearchFunctionEntity> functions = new ArrayList<>();
    private List<CategoryAnchorInfo> anchorList;
    private CategoryTitle title;

    /**
     * Start positions of the mode-0 sections, recomputed by updateOffsets in section order.
     */
    private int relatedOffset = 0;
    private int hotWordOffset = 0;
    private int functionOffset = 0;
    private int anchorOffset = 0;
    private int switchOffset = 0;

    /**
     * Rows per mode-0 section, each 0 or 1.
     */
    private int relatedCount = 0;
    private int hotWordCount = 0;
    private int functionCount = 0;
    private int anchorCount = 0;
    private int switchCount = 0;

    private Activity activity;
    private AbsFrameworkFragment fragment;
    private boolean isSplendid;

    /**
     * Edit state of the history tag cloud, shared by every tag built afterwards so new tags match
     * the current delete-icon visibility.
     */
    private boolean historyExpanded;

    private boolean loading = false;

    /**
     * Handles taps on views whose tag is an Object[] of {word, source view type}; other tags are
     * ignored.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both slots are checked by type, so a mismatched tag array is silently dropped.
            if (v.getTag() == null || !(v.getTag() instanceof Object[])) return;
            Object[] args = (Object[]) v.getTag();
            if (!(args[0] instanceof String) ||
                    !(args[1] instanceof Integer)) return;
            String keyword = ((String) args[0]).trim();
            int source = (Integer) args[1];
            // The second SearchEvent argument is 0 for history words and 1 for suggestion words;
            // the suggestion branch also reports the current keyword paired with the tapped word.
            if (source == ITEM_TYPE_HISTORY_HEADER) {
                //搜索历史
                StatsReporter.onEvent(KGCommonApplication.getContext(), "fx_click_search_history_select");
                StatsReporter.onEvent(KGCommonApplication.getContext(), isSplendid ? "fx_splendid_tab_click_history_search" : "fx_live_tab_click_history_search");
                EventBus.getDefault().post(new SearchEvent(keyword, 0));
            } else if (source == ITEM_TYPE_PLACEHOLDER){
                //关联搜索
                StatsReporter.onEvent(KGCommonApplication.getContext(), "fx_click_search_contact_select");
                // The adapter's keyword is named explicitly because the local variable shadows it.
                String params = StatisticsEventBuilder.create().put("s1", SearchAdapter.this.keyword)
                        .put("s2", keyword).build();
                StatisticsReporter.onEvent(v.getContext(), StatisticsEventKeys.SEARCH_RELATED_WORD_CLICK.getKey(), "2" ,params);

                EventBus.getDefault().post(new SearchEvent(keyword, 1));
            }
        }
    };
    /**
     * Passed to the rank-tab holder and used to pick the statistics key in reportAnchorShow.
     */
    private int searchType;

    /**
     * fragment supplies the child FragmentManager for the rank tab, and activity is the Context
     * for the tags built in code.
     */
    public SearchAdapter(Activity activity, AbsFrameworkFragment fragment, boolean isSplendid, int searchType) {
        this.activity = activity;
        this.fragment = fragment;
        this.isSplendid = isSplendid;
        this.searchType = searchType;
    }

    public void setListener(ViewListener listener) {
        this.listener = listener;
    }

    public void setHistoryListener(HistoryActionListener historyListener) {
        this.historyListener = historyListener;
    }

    /**
     * Inflates one layout per view type; any unknown type, such as -1, yields a bare View so the
     * list never gets a null holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        switch (viewType) {
            case ITEM_TYPE_PLACEHOLDER: {
                View view = LayoutInflater.from(context).inflate(R.layout.search_related_word_item, parent, false);
                return new PlaceholderViewHolder(view);
            }
            case ITEM_TYPE_STAR: {
                View view = LayoutInflater.from(context).inflate(R.layout.search_star_item, parent, false);
                return new SearchSingerViewHolder(view);
            }
            case ITEM_TYPE_HISTORY_HEADER: {
                // These two sections inflate without a parent, so their root layout params are not
                // taken from the RecyclerView.
                View view = LayoutInflater.from(context).inflate(R.layout.search_history_section, null);
                return new HistoryHeaderViewHolder(view);
            }
            case ITEM_TYPE_HOT_WORD: {
                View view = LayoutInflater.from(context).inflate(R.layout.search_hot_word_section, null);
                return new HotWordViewHolder(view);
            }
            case ITEM_TYPE_FUNCTION_MODEL: {
                View view = LayoutInflater.from(context).inflate(R.layout.search_function_section, parent, false);
                return new ContainerViewHolder(view);
            }
            case ITEM_TYPE_START_ANCHOR_MODEL:{
                View view = LayoutInflater.from(context).inflate(R.layout.search_anchor_section, parent, false);
                return new StarViewHolder(view);
            }
            case ITEM_TYPE_SWITCH_MODEL:{
                View view = LayoutInflater.from(context).inflate(R.layout.search_rank_tab_section, parent, false);
                // The rank-tab holder reports whether its first page is showing, and that is
                // forwarded to the ViewListener when one is set.
                return new SearchRankTabHolder(view, fragment.getChildFragmentManager(), searchType, new SearchRankTabHolder.TabSelectListener() {
                    @Override
                    public void onFirstPageChanged(boolean isFirstPage) {
                        if(listener!=null){
                            listener.onStateChanged(isFirstPage);
                        }
                    }
                });
            }
            default:
                return new SimpleViewHolder(new View(parent.getContext()));
        }
    }

    /**
     * Dispatches on holder class rather than view type; holders of other classes, such as the
     * function block, are left as inflated.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HistoryHeaderViewHolder) {
            // Skips binding when the adapter position is not below the number of words in the tag
            // cloud; an empty list with the section at position 0 cannot occur, since the section
            // is then absent.
            if (position >= relatedWords.size()) return;
            HistoryHeaderViewHolder historyHolder = (HistoryHeaderViewHolder) holder;
            bindHistoryHeader(historyHolder);
        } else if (holder instanceof HotWordViewHolder) {
            HotWordViewHolder hotWordHolder = (HotWordViewHolder) holder;
            bindHotWords(hotWordHolder);
        } else if (holder instanceof PlaceholderViewHolder) {
            PlaceholderViewHolder placeHolder = (PlaceholderViewHolder) holder;
            TextView memberNameText = (TextView) placeHolder.itemView.findViewById(R.id.search_related_word_text);
            // Suggestion rows follow the star rows, so the word index is the position minus the
            // star count; with 2 stars, position 2 reads word 0.
            String fullName = historyWords.get(position - stars.size());
            SpannableString s = new SpannableString(fullName);
            // Only the first occurrence is colored; keyword must be non-null here, which
            // showSearchResults provides before mode 1 is shown.
            int start = fullName.indexOf(keyword);

            if (start != -1) {
                s.setSpan(new ForegroundColorSpan(SkinColorManager.getInstance()
                                .getColor(SkinColorKey.HIGHLIGHT)),
                        start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            memberNameText.setText(s);
            // The tag format read by tagClickListener, marked as a suggestion so the click posts a
            // SearchEvent with 1.
            Object[] args = new Object[] {fullName, ITEM_TYPE_PLACEHOLDER};
            placeHolder.itemView.setTag(args);
            placeHolder.itemView.setOnClickListener(tagClickListener);
        } else if (holder instanceof SearchSingerViewHolder) {
            SearchSingerViewHolder starHolder = (SearchSingerViewHolder) holder;
            // In mode 1 the star rows start at position 0, so the position indexes the star list
            // directly.
            starHolder.bind(stars.get(position), keyword, position);
        } else if (holder instanceof SearchRankTabHolder) {
            // The rank-tab row only reports its position; its own holder manages its content.
            if(listener!=null){
                listener.onPositionBound(position);
            }
        } else if(holder instanceof StarViewHolder){
            StarViewHolder starHolder = (StarViewHolder) holder;
            starHolder.bind(anchorList, title);
        }
    }

    /**
     * In mode 0 this refreshes every section offset as a side effect, so getItemViewType relies on
     * this having run after the last data change.
     */
    @Override
    public int getItemCount() {
        // Example: tag cloud and functions present, hot words and anchors empty, rank tab enabled
        // gives counts 1,0,1,0,1 and a total of 3.
        if (mode == 0) {
            updateOffsets();
            return relatedCount + hotWordCount + functionCount + anchorCount + switchCount;
        } else {
            return historyWords.size() + stars.size();
        }
    }

    /**
     * Mode-0 sections are tested in a fixed order against the offsets; with the example above,
     * positions 0, 1 and 2 map to the history section, the function block and the rank tab.
     */
    @Override
    public int getItemViewType(int position) {
        if (mode == 0) {
            if (position >= relatedOffset && position < relatedOffset + relatedCount) {
                return ITEM_TYPE_HISTORY_HEADER;
            } else if (position >= hotWordOffset && position < hotWordOffset + hotWordCount) {
                return ITEM_TYPE_HOT_WORD;
            } else if (position >= functionOffset && position < functionOffset + functionCount){
                return ITEM_TYPE_FUNCTION_MODEL;
            } else if (position >= anchorOffset && position < anchorOffset + anchorCount){
                return ITEM_TYPE_START_ANCHOR_MODEL;
            } else if (position >= switchOffset && position < switchOffset + switchCount){
                return ITEM_TYPE_SWITCH_MODEL;
            } else {
                // Reached only for a position past every section.
                return -1;
            }
        } else {
            // Mode 1: stars first, then words; with 2 stars and 3 words, positions 0–1 are stars
            // and 2–4 are suggestions.
            if (position < stars.size()) {
                return ITEM_TYPE_STAR;
            }else {
                return ITEM_TYPE_PLACEHOLDER;
            }
        }
    }

    /**
     * Keeps the mode-1 lists, so showing results again does not depend on them being cleared.
     */
    public void showDefaultMode() {
        mode = 0;
        notifyDataSetChanged();
    }

    /**
     * Copies both lists into the adapter's own lists, so later changes by the caller are not seen;
     * both must be non-null for addAll.
     */
    public void showSearchResults(String keyword, List<String> words, List<StarEntity> stars) {
        this.mode = 1;
        this.keyword = keyword;
        historyWords.clear();
        historyWords.addAll(words);
        this.stars.clear();
        this.stars.addAll(stars);

        // Reports "0" when no star matched and "1" otherwise.
        StatisticsReporter.onEvent(AppContextHolder.getContext(), StatisticsEventKeys.SEARCH_STAR_RESULT_SHOW.getKey(), this.stars.isEmpty() ? "0" : "1");

        notifyDataSetChanged();
    }

    /**
     * Draws a 1px line under each visible child, starting at the padded left edge plus
     * dividerOffset and ending at the padded right edge.
     */
    public void drawDividers(Canvas canvas, RecyclerView parent, Drawable divider, int dividerOffset) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line sits just below the child's bottom margin.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + 1; /* 分割线高度 */

            int dividerLeft;
            // Mode 1 draws under every row; mode 0 draws only under children tagged with the
            // Integer view type of the history section.
            if (mode == 1) {
                dividerLeft = left + dividerOffset;
            } else if (mode == 0) {
                Object tag = child.getTag();
                // The instanceof check also rejects null, so the cast that follows it cannot fail.
                if (tag == null || !(tag instanceof Integer) || (Integer) tag != ITEM_TYPE_HISTORY_HEADER) continue;
                dividerLeft = left + dividerOffset;
            } else {
                dividerLeft = left;
            }
            divider.setBounds(dividerLeft, top, right, bottom);
            divider.draw(canvas);
        }
    }

    /**
     * The function section is one row whenever the list has any element.
     */
    public int getFunctionRows(){
        if(functions != null && functions.size() > 0){
            return 1;
        }
        return 0;
    }
    /**
     * 显示搜索历史
     */
    private int getRelatedRows(){
        if(relatedWords != null && relatedWords.size() > 0){
            return 1;
        }
        return 0;
    }

    /**
     * 显示热词
     */
    public int getHotWordRows(){
        if(hotWords != null && hotWords.size() > 0){
            return 1;
        }
        return 0;
    }

    private int getAnchorRows(){
        if(anchorList != null && anchorList.size() > 0){
            return 1;
        }
        return 0;
    }

    /**
     * Depends only on the global config flag, not on any data, so the rank-tab row can appear with
     * every list empty.
     */
    private int getSwitchRows(){
        return GlobalConfig.isSearchRankTabEnabled() ? 1 : 0;
    }



    /**
     * Neither this nor setTitle refreshes the list; reportAnchorShow performs the refresh.
     */
    public void setAnchorList(List<CategoryAnchorInfo> anchorList) {
        this.anchorList = anchorList;
    }

    public void setTitle(CategoryTitle title) {
        this.title = title;
    }

    /**
     * Refreshes the rows, then reports the anchor count under the key for this search type,
     * sending 0 for a null list.
     */
    public void reportAnchorShow(){

        notifyDataSetChanged();
        StatisticsReporter.onEvent(activity
                , StatisticsEventKeys.SEARCH_ANCHOR_SHOW.getKey()
                ,  SearchStatHelper.getSearchTypeKey(this.searchType)
        , (anchorList != null && anchorList.size() > 0 ? anchorList.size() : 0) + "");

    }

    /**
     * Offsets are running sums in section order: tag cloud, hot words, functions, anchors, rank
     * tab.
     */
    private void updateOffsets(){
        relatedCount = getRelatedRows();
        hotWordCount = getHotWordRows();
        functionCount = getFunctionRows();
        anchorCount = getAnchorRows();
        switchCount = getSwitchRows();

        // The tag-cloud section always starts the list when present.
        relatedOffset = 0;
        hotWordOffset = relatedOffset + relatedCount;
        functionOffset = hotWordOffset + hotWordCount;
        anchorOffset = functionOffset + functionCount;
        switchOffset = anchorOffset + anchorCount;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Null or empty input clears the section, which removes its row at the next getItemCount.
     */
    public void setRelatedWords(List<String> relatedWords){
        this.relatedWords.clear();
        if(relatedWords != null && relatedWords.size() > 0){
            this.relatedWords.addAll(relatedWords);
        }
        notifyDataSetChanged();
    }

    public void setHotWords(List<HotSearchWordEntity> hotWords){
        this.hotWords.clear();
        if(hotWords != null && hotWords.size() > 0){
            this.hotWords.addAll(hotWords);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows a title and a horizontal list of anchors through LiveRoomAdapter.
     */
    class StarViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RecyclerView starList;

        LiveRoomAdapter starAdapter;

        public StarViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.search_anchor_title);
            starList = (RecyclerView) view.findViewById(R.id.search_anchor_list);

            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
            starList.setLayoutManager(layoutManager);

            starAdapter = new LiveRoomAdapter(null);
            starList.setAdapter(starAdapter);
        }

        /**
         * Without a CategoryTitle, the default string at 16sp is used; setTextSize(float) takes sp
         * units.
         */
        public void bind(List<CategoryAnchorInfo> anchors, CategoryTitle title) {
            if (title != null) {
                titleView.setText(title.title);
                titleView.setTextSize(title.fontSize);
            } else {
                titleView.setText(itemView.getContext().getString(R.string.search_anchor_default_title));
                titleView.setTextSize(16f);
            }
            starAdapter.setItems(anchors);
            starAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the tag cloud from scratch on every bind so recycled views never keep stale tags.
     */
    private void bindHistoryHeader(final HistoryHeaderViewHolder holder) {
        final KGFlowLayout historyFlow = holder.historyFlow;
        historyFlow.removeAllViews();
        addTags(relatedWords, historyFlow);

        // This control enters edit mode, the finish control leaves it, and the clear-all control
        // only notifies the listener.
        holder.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHistoryExpanded(true, holder);
            }
        });
        holder.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHistoryExpanded(false, holder);
            }
        });
        holder.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyListener != null) {
                    historyListener.onClearHistory();
                }
            }
        });
    }

    /**
     * The word list is also stored on the holder for its one-time exposure report.
     */
    private void bindHotWords(final HotWordViewHolder holder){
        final KGFlowLayout hotWordFlow = holder.flowLayout;
        hotWordFlow.removeAllViews();

        holder.words = hotWords;
        List<HotSearchWordEntity> words = hotWords;
        addHotWords(words, hotWordFlow);
    }

    /**
     * Toggles edit mode on the tags already in the cloud: editing removes tag clicks and shows
     * delete icons, and leaving restores clicks and hides icons.
     */
    private void setHistoryExpanded(boolean expand, final HistoryHeaderViewHolder holder) {
        //重复调用过滤
        if ((expand && historyExpanded) || (!historyExpanded && !expand)) return;

        final KGFlowLayout historyFlow = holder.historyFlow;
        // The shared historyExpanded flag is left unchanged when the holder has no flow view.
        if (historyFlow == null) return;

        historyExpanded = expand;
        // Each tag is a RelativeLayout whose child 0 is the text and child 1 the delete icon, as
        // built by addHistoryTag.
        for (int i = 0; i < historyFlow.getChildCount(); i++) {
            RelativeLayout tagLayout = (RelativeLayout) historyFlow.getChildAt(i);
            if (tagLayout.getChildCount() >= 2) {
                final TextView tagView = (TextView) tagLayout.getChildAt(0);

                if (tagView != null) {
                    // When leaving edit mode, the restored listener reads the full word from the
                    // text view's tag, not the shortened display text.
                    tagView.setOnClickListener(expand ? null : new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            historyListener.onTagClick((CharSequence) tagView.getTag());
                        }
                    });
                }

                View iconView = tagLayout.getChildAt(1);
                if (iconView != null) iconView.setVisibility(expand ? View.VISIBLE : View.GONE);
            }
        }
        holder.expandButton.setVisibility(expand ? View.GONE : View.VISIBLE);
        holder.clearButton.setVisibility(expand ? View.VISIBLE : View.GONE);
        holder.doneButton.setVisibility(expand ? View.VISIBLE : View.GONE);
    }

    /**
     * Cuts text longer than maxLen and appends an ellipsis; "abcdefghij" with 8 gives "abcdefgh…",
     * while null or empty text is returned unchanged.
     */
    private String ellipsize(String text, int maxLen) {
        if(!TextUtils.isEmpty(text) && text.length() > maxLen){
            return text.substring(0, maxLen) + "\u2026";
        }
        return text;
    }

    private static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Field names do not follow the controls' ids: clearButton is bound to the finish view and
     * doneButton to the clear-all view.
     */
    static class HistoryHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView historyTitle;
        TextView clearButton;
        TextView doneButton;
        ImageView expandButton;
        KGFlowLayout historyFlow;

        public HistoryHeaderViewHolder(View itemView) {
            super(itemView);
            historyTitle = (TextView) itemView.findViewById(R.id.search_history_title);
            clearButton = (TextView) itemView.findViewById(R.id.search_history_finish);
            doneButton = (TextView) itemView.findViewById(R.id.search_history_clear_all);
            expandButton = (ImageView) itemView.findViewById(R.id.search_history_edit);
            historyFlow = (KGFlowLayout) itemView.findViewById(R.id.search_history_flow);
            historyFlow.setMaxLine(GlobalConfig.getSearchHistoryMaxLine());
        }
    }

    /**
     * Holds the hot-word flow and reports once which words fit inside its line limit.
     */
    static class HotWordViewHolder extends RecyclerView.ViewHolder{
        KGFlowLayout flowLayout;
        List<HotSearchWordEntity> words;
        boolean reported = false;

        public HotWordViewHolder(View itemView) {
            super(itemView);
            flowLayout = (KGFlowLayout) itemView.findViewById(R.id.search_hot_word_flow);
            flowLayout.setMaxLine(GlobalConfig.getHotSearchMaxLine());
            // Runs after each layout pass until a report is made; the reported flag is never
            // reset, so a recycled holder does not report again.
            flowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(!reported){
                        if(words != null && flowLayout.getMaxShowItemIndex() > 0){
                            int showSize = flowLayout.getMaxShowItemIndex();
                            StringBuilder builder = new StringBuilder();
                            for(int i = 0; i < showSize && i < words.size(); i++){
                                if(i > 0){
                                    builder.append(",");
                                }
                                builder.append(words.get(i).title);
                            }
                            StatisticsReporter.onEvent(flowLayout.getContext(), "fx_search_resou_show", builder.toString());
                            reported = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Adds one history tag per word in list order.
     */
    private void addTags(List<String> words, final KGFlowLayout historyFlow){
        for(int i = 0, j = words.size(); i < j; i++){
            final String word = words.get(i);

            addHistoryTag(word, historyFlow);
        }
    }

    /**
     * Null entries are skipped.
     */
    private void addHotWords(List<HotSearchWordEntity> words, final KGFlowLayout hotWordsFlow){
        for(HotSearchWordEntity word : words){
            if(word == null) continue;
            addHotWordTag(word, hotWordsFlow);
        }
    }

    /**
     * Setting a background can replace a view's padding with the drawable's, so the four values
     * are saved and restored.
     */
    private void setTagBackground(View target, Drawable drawable) {
        int p0 = target.getPaddingLeft();
        int p1 = target.getPaddingTop();
        int p2 = target.getPaddingRight();
        int p3 = target.getPaddingBottom();

        target.setBackgroundDrawable(drawable);
        target.setPadding(p0, p1, p2, p3);
    }

    /**
     * Rounded rectangle filled with the skin's basic color.
     */
    private Drawable createTagDrawable() {
        GradientDrawable defaultDrawable = new GradientDrawable();
        defaultDrawable.setCornerRadius(activity.getResources().getDimensionPixelSize(R.dimen.search_tag_corner_radius));
        defaultDrawable.setColor(Color.TRANSPARENT);

        int skinColor = SkinColorManager.getInstance().getColor(SkinColorKey.BASIC);
        defaultDrawable.setColor(skinColor);
        // Alpha 10 out of 255 makes the fill a faint tint of the skin color.
        defaultDrawable.setAlpha(10);

        return defaultDrawable;
    }

    /**
     * Builds a tag from a RelativeLayout with the text view at the bottom and a small delete icon
     * at the top right. The outer size is 4dp wider than the text view and slightly shorter than
     * it.
     */
    private void addHistoryTag(final String word, final KGFlowLayout flowLayout){
        RelativeLayout tagLayout = new RelativeLayout(activity);
        int textSizePx = DisplayUtils.dip2px(activity, 12.0F);
        // At most 8 characters are shown, while the full word stays in the view tag for click and
        // delete callbacks.
        String readableText = ellipsize(word, 8);
        final TextView tagView = new TextView(activity);
        tagView.setTextColor(SkinColorManager.getInstance().getColor(SkinColorKey.TAG_TEXT));
        tagView.setText(readableText);
        tagView.setTag(word);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        tagView.setClickable(true);
        tagView.setGravity(Gravity.CENTER_VERTICAL);
        tagView.setIncludeFontPadding(false);

        // Tags created while editing start without a click action, matching setHistoryExpanded.
        tagView.setOnClickListener(historyExpanded ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(historyListener != null){
                    historyListener.onTagClick(word);
                }
            }
        });

        tagView.setPadding(textSizePx, 0, textSizePx, 0);

        Drawable drawable = createTagDrawable();
        setTagBackground(tagView, drawable);

        // The width is computed by hand: if dip2px(12) gives 36px and the text measures 100px, the
        // tag is 100 + 2×36 = 172px wide.
        int textWidth = (int) tagView.getPaint().measureText(readableText);
        int tagWidth = textWidth + textSizePx * 2;
        int tagHeight = DisplayUtils.dip2px(activity, 32.0F);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tagWidth, tagHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tagLayout.addView(tagView, params);

        int delSize = DisplayUtils.dip2px(activity, 14.0F);
        params = new RelativeLayout.LayoutParams(delSize, delSize);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        ImageView deleteIcon = new ImageView(activity);
        // Holds the container and the word, although the delete callback reads the word from the
        // text view tag.
        deleteIcon.setTag(new Pair<RelativeLayout, String>(tagLayout, word));

        if (historyExpanded) {
            deleteIcon.setVisibility(View.VISIBLE);
        } else {
            deleteIcon.setVisibility(View.GONE);
        }
        deleteIcon.setContentDescription("删除");
        deleteIcon.setImageResource(R.drawable.search_history_tag_delete);
        deleteIcon.setColorFilter(SkinColorManager.getInstance()
                .getColor(SkinColorKey.BASIC), PorterDuff.Mode.SRC_IN);
        deleteIcon.setAlpha(40); //透明度16%

        tagLayout.addView(deleteIcon, params);
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(historyListener != null){
                    historyListener.onTagDelete((CharSequence) tagView.getTag());
                }
            }
        });

        // The outer box is 4dp wider than the text view, so the top-right icon overlaps the tag's
        // corner.
        tagWidth += DisplayUtils.dip2px(activity, 4.0F);
        tagHeight = DisplayUtils.dip2px(activity, 31.0F);

        params = new RelativeLayout.LayoutParams(tagWidth, tagHeight);

        int margin = DisplayUtils.dip2px(activity, 4.0F);
        params.rightMargin = margin;

        margin = DisplayUtils.dip2px(activity, 12.0F);
        params.bottomMargin = margin;
        flowLayout.addView(tagLayout, params);
    }

    /**
     * Inflates one hot-word tag, optionally with a colored badge, and sizes it by hand. Its width
     * is the text width plus 24dp, plus the badge width and 2dp when a badge is shown.
     */
    private void addHotWordTag(final HotSearchWordEntity entity, final KGFlowLayout flowLayout){
        View contentView = LayoutInflater.from(activity).inflate(R.layout.search_hot_word_tag, null);
        View flagView = contentView.findViewById(R.id.search_hot_word_flag);
        TextView wordView = (TextView)contentView.findViewById(R.id.search_hot_word_text);
        TextView hotDescView = (TextView)contentView.findViewById(R.id.search_hot_word_flag_text);

        String text = ellipsize(entity.title, 8);
        wordView.setText(text);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing unless the login check passes; otherwise it reports and
                // dispatches the word's redirect type and value.
                if (!LoginUtils.checkLogin()) {
                    return;
                }
                StatisticsReporter.onEvent(flowLayout.getContext(), "fx_search_resou_click",
                        entity.title, entity.redirectType + "," + entity.value);
                SearchNavigator.dispatchSearchAction(flowLayout.getContext(), entity.redirectType, entity.title, entity.value,
                        Source.FA_HOT_SEARCH, entity.collectionCid, 7);
            }
        });

        Drawable drawable = createTagDrawable();
        setTagBackground(contentView, drawable);

        int textWidth = (int) wordView.getPaint().measureText(text);
        int tagWidth = textWidth + DisplayUtils.dip2px(activity, 24.0F);

        if(!TextUtils.isEmpty(entity.hotIcon)){
            flagView.setVisibility(View.VISIBLE);
            hotDescView.setText(entity.hotIcon);

            // An unparsable or missing badge color is ignored, leaving the layout's own
            // background.
            try {
                flagView.setBackgroundColor(Color.parseColor(entity.hotIconColor));
            } catch (Exception e){

            }

            ViewGroup.LayoutParams layoutParams = flagView.getLayoutParams();
            int txtWidth = (int) hotDescView.getPaint().measureText(entity.hotIcon) + DisplayUtils.dip2px(activity, 3.0F);
            layoutParams.width = txtWidth;
            flagView.setLayoutParams(layoutParams);

            // Badge width is its text width plus 3dp; the tag grows by that plus a 2dp gap.
            tagWidth += txtWidth + DisplayUtils.dip2px(activity, 2.0F);
        } else {
            flagView.setVisibility(View.GONE);
        }

        int tagHeight = DisplayUtils.dip2px(activity, 31.0F);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tagWidth, tagHeight);

        int margin = DisplayUtils.dip2px(activity, 8.0F);
        params.rightMargin = margin;

        margin = DisplayUtils.dip2px(activity, 12.0F);
        params.bottomMargin = margin;

        flowLayout.addView(contentView, params);
    }

    /**
     * Receives rank-tab page-state changes and the bound position of the rank-tab row.
     */
    public interface ViewListener {
        void onStateChanged(boolean isFirstPage);

        void onPositionBound(int positon);
    }
}
