/*
 * Drives a search result RecyclerView that shows one of three result kinds, chosen by searchType:
 * stars (0), songs (1) or topics (2). Data arrives page by page through setStars, setMusics and
 * setTopics, together with an optional banner and a full-match star row. When the chosen list is
 * empty, the adapter shows a no-result hint, a title and recommended rooms or topics instead.
 * getItemCount recomputes the hasContent and hasBanner flags that getItemViewType, toDataPosition
 * and onBindViewHolder read, so the row rules hold only after a count pass. Every data change goes
 * through refresh, and clicks on stars or recommended rooms build a room list and enter it through
 * LiveRoomRouter.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.config.AppConfig;
import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.base.OfflineRoomHelper;
import com.zaltatro.fanxing.allinone.common.config.ConfigHelper;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.common.helper.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvent;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils;
import com.zaltatro.fanxing.allinone.common.utils.UrlUtils;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing.allinone.watch.category.entity.ISong;
import com.zaltatro.fanxing.allinone.watch.liveroom.hepler.LiveRoomFilter;
import com.zaltatro.fanxing.allinone.watch.search.KeywordHighlighter;
import com.zaltatro.fanxing.allinone.watch.search.SearchStatHelper;
import com.zaltatro.fanxing.enterproxy.LiveRoomType;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;
import com.zaltatro.fanxing.media.mobilelive.entity.MobileLiveRoomListEntity;
import com.zaltatro.fanxing.modul.dynamics.entity.TopicItemEntity;
import com.zaltatro.fanxing.router.LiveRoomRouter;
import com.zaltatro.fanxing.router.PageRouter;
import com.zaltatro.fanxing2.allinone.watch.search.entity.MusicEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchBannerEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.StarEntity;
import com.zaltatro.fanxing2.res.DrawableResources;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.fanxing2.res.StringIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchResultAdapter extends RecyclerView.Adapter {
    private SearchResultListener listener;
    private SearchResultExtras extraCallback;
    /**
     * One list per search type; page 1 replaces a list and later pages append. Only the list
     * matching searchType is counted.
     */
    private final List<StarEntity> stars = new ArrayList<>();
    private final List<MusicEntity> musics = new ArrayList<>();
    private final List<TopicItemEntity> topics = new ArrayList<>();

    /**
     * Read once per constructor call, so changing it affects only adapters created afterwards.
     */
    public static int placeholderCount = 4;
    /**
     * Holds placeholderCount references to a single blank CategoryAnchorInfo; restoreRoomList
     * installs this list as recommendRooms.
     */
    protected List<CategoryAnchorInfo> placeholders = new ArrayList<>();
    protected List<CategoryAnchorInfo> recommendRooms;
    protected List<TopicItemEntity> topicList;
    /**
     * Title text per adapter position. getItemViewType writes it when it decides a row is a title,
     * and onBindViewHolder reads it back.
     */
    private final SparseArray<String> titles = new SparseArray<>();
    private SearchBannerEntity banner = null;

    private int searchType;
    private String keyword;

    private int totalCount;
    private int sourceType;
    private String searchTag;

    private SearchLiveDelegate.ItemEventListener callback;
    private SearchVideoPreview starTipHelper;

    /**
     * hasContent and hasBanner are recomputed by every getItemCount call and are not set anywhere
     * else.
     */
    private boolean hasContent;
    private boolean hasBanner;
    /**
     * fullMatch comes from the first star of page 1. hasMoreStars is true only when that
     * full-match star has at least one more star after it.
     */
    private boolean fullMatch;
    private boolean hasMoreStars;
    /**
     * Tab index handed to the holders and to statistics; it is fixed at construction.
     */
    private final int source;
    private boolean highlightEnabled;

    /**
     * View tag keys under which star rows store their StarEntity and list position for
     * itemClickListener.
     */
    public static final int tagStarKey = IdResources.search_star_tag;
    public static final int tagPositionKey = IdResources.search_position_tag;

    public void setListener(SearchResultListener listener) {
        this.listener = listener;
    }

    public void setCallback(SearchResultExtras callback) {
        this.extraCallback = callback;
    }

    public void setBanner(SearchBannerEntity entity) {
        // When both values are null, the call skips a needless full rebind; any other change,
        // including removing a banner, refreshes.
        if (this.banner == null && entity == null) return;
        banner = entity;
        refresh();
    }

    public interface SearchResultListener {
        void onListChanged();

        boolean isPlayingRoom(long roomId);
    }

    public interface SearchResultExtras {

    }

    public SearchResultAdapter(Activity activity, int source) {
        this.source = source;
        // One instance is shared by every placeholder row, which is why setSongNames leaves the
        // placeholder list alone: a write would change all of those rows at once.
        CategoryAnchorInfo anchorInfo = new CategoryAnchorInfo();
        for (int i = 0; i < placeholderCount; i++) placeholders.add(anchorInfo);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View types: 0 no-result hint, 1/2 star row, 3/4 song row, 5 banner, 6 title, 7/8
        // recommended room card, 9 topic, 10 full-match star. In the pairs 1/2, 3/4 and 7/8, the
        // lower type passes true to the holder.
        switch (viewType) {
            case 0: { // 搜索不到提示 Hint
                View v = inflater.inflate(LayoutResources.search_no_result_hint, parent, false);
                return new SearchHintHolder(v);
            }
            case 1:
            case 2: { // 主播
                View v = inflater.inflate(LayoutResources.search_result_item, parent, false);
                return new StarItemViewHolder(v, viewType == 1);
            }
            case 3:
            case 4: { // 歌曲
                View v = inflater.inflate(LayoutResources.search_result_item, parent, false);
                return new RoomViewHolder(v, viewType == 3);
            }
            case 5: { // Banner
                View v = inflater.inflate(LayoutResources.search_banner, parent, false);
                return new SearchBannerHolder(v);
            }
            case 6: { // 标题
                View v = inflater.inflate(LayoutResources.search_title_item, parent, false);
                return new TitleViewHolder(v);
            }
            case 7:
            case 8: {
                View v = inflater.inflate(LayoutResources.search_room_card, parent, false);
                return new SearchRoomCardHolder(v, viewType == 7);
            }
            case 9: { // 话题
                View v = inflater.inflate(LayoutResources.search_topic_item, parent, false);
                return new TopicViewHolder(v);
            }
            case 10: { // 全匹配搜索的
                View v = inflater.inflate(LayoutResources.search_full_match_star, parent, false);
                return new com.zaltatro.fanxing2.allinone.watch.search.holder.StarViewHolder(v, itemClickListener);
            }
        }
        // Unknown types get an empty plain View, so binding still has a holder to work with.
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Paired cards take one span and all other rows take two; only grid layouts get this
        // lookup.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new SearchSpanSizeLookup());
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Log.d("alexxx", "onDetachedFromRecyclerView: ");
        // The star preview helper is destroyed when the list detaches.
        dismissStarTip();
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        // Forwarded to an existing preview so a visible full-match star reacts at once; later
        // binds use the stored flag.
        this.highlightEnabled = highlightEnabled;
        if (starTipHelper != null) {
            starTipHelper.onVisibilityChanged(highlightEnabled);
        }
    }

    public void dismissStarTip() {
        if (starTipHelper != null) {
            starTipHelper.destroy();
        }
    }

    public boolean isFullMatch() {
        return fullMatch;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // First pass: binds the banner and the base search rows. Star and song rows index their
        // list through toDataPosition, so the header rows are skipped.
        if (holder instanceof SearchBannerHolder) {
            ((SearchBannerHolder) holder).bind(banner);
        } else if (holder instanceof BaseSearchViewHolder) {
            int dPosition = toDataPosition(position);
            if (holder instanceof SearchStarViewHolder) {
                ((SearchStarViewHolder) holder).bind(stars.get(dPosition), dPosition);
            } else if (holder instanceof MusicViewHolder) {
                ((MusicViewHolder) holder).bind(musics.get(dPosition), dPosition);
            }
        }

        // The full-match row always shows stars.get(0), the star that set fullMatch. The preview
        // helper is created once and rebound on each bind.
        if (holder instanceof com.zaltatro.fanxing2.allinone.watch.search.holder.StarViewHolder) {
            StarEntity starEntity = stars.get(0);
            if (starTipHelper == null) {
                starTipHelper = new SearchVideoPreview(holder.itemView.getContext());
            }
            starTipHelper.bindStar(holder.itemView, starEntity, highlightEnabled);
            ((com.zaltatro.fanxing2.allinone.watch.search.holder.StarViewHolder) holder).bind(starEntity, 0, totalCount);
        } else if (holder instanceof SearchHintHolder) {
            ((SearchHintHolder) holder).bindHint(keyword);
        } else if (holder instanceof SearchRoomCardHolder) {
            // Null when the position falls outside recommendRooms; openRecommendRoom ignores a
            // null room.
            final CategoryAnchorInfo info = getRecommendRoom(position);
            ((SearchRoomCardHolder) holder).bind(info);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openRecommendRoom(holder.itemView.getContext(), info);
                }
            });
        } else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bind(titles.get(position));
        } else if (holder instanceof TopicViewHolder) {
            // With results, topics are indexed through toDataPosition. Without results, rows 0 and
            // 1 are the hint and the title, so recommended topic n sits at position n + 2.
            if (hasContent) {
                TopicItemEntity entity = topics.get(toDataPosition(position));
                ((TopicViewHolder) holder).bind(entity, true);
            } else { // 无数据的情况
                TopicItemEntity entity = topicList.get(position - 2);
                ((TopicViewHolder) holder).bind(entity, false);
            }
        }
    }

    // Maps an adapter position to an index in the search result list, skipping the banner and full-match rows.
    public int toDataPosition(int position) {
        if (hasBanner) position--;
        boolean b = fullMatch;
        // With a banner and a full-match star followed by more stars, rows 0 to 2 are the
        // full-match star, the banner and the title. Row 3 then maps to index 1, because index 0
        // is the star already shown in the full-match row.
        if (hasMoreStars) position--;
        return position;
    }

    private void openRecommendRoom(Context context, CategoryAnchorInfo info) {
        // Nothing happens unless both the clicked room and the recommended list exist.
        if (info != null && recommendRooms != null) {
            // True when the listener reports this room as playing. It selects the entrance id and
            // the short-video flag below.
            boolean shortVideo = listener != null && listener.isPlayingRoom(info.roomId);
            StatisticsReporter.onEvent(context, "fx_search_noresults_recommend_click");
            MobileLiveRoomListEntity roomListEntity = new MobileLiveRoomListEntity();
            ArrayList<MobileLiveRoomListItemEntity> roomLists = new ArrayList<>(recommendRooms.size());
            // Holds the clicked room's id, not an index; rooms are matched against it only when it
            // is positive.
            int position = info.getRoomId();
            for (CategoryAnchorInfo anchorInfo : recommendRooms) {
                // The list passed on keeps non-null, unfiltered rooms that are live on PC, plus
                // the clicked room even when it is not live. For example, rooms A (live), B
                // (clicked, offline) and C (offline) give [A, B].
                if (anchorInfo == null || LiveRoomFilter.isFiltered(anchorInfo.getRoomId())) {
                    continue;
                }
                if (anchorInfo.isLivingPc() || (position > 0 && anchorInfo.getRoomId() == position)) {
                    MobileLiveRoomListItemEntity itemEntity = new MobileLiveRoomListItemEntity();
                    itemEntity.setRoomId((long) anchorInfo.getRoomId());
                    itemEntity.setNickName(anchorInfo.getNickName());
                    itemEntity.setKugouId(anchorInfo.getKugouId());
                    itemEntity.setImgPath(anchorInfo.getImgPath());
                    itemEntity.setStreamType(anchorInfo.getStreamType());
                    itemEntity.setLiveMode(anchorInfo.getLiveMode());
                    // PK status is 1 when either pkMode or isPk equals 1.
                    itemEntity.setPkStatus(anchorInfo.getPkMode() == 1 || anchorInfo.getIsPk() == 1 ? 1 : 0);
                    itemEntity.setLiveRoomType(LiveRoomType.PC);
                    itemEntity.setFollow(anchorInfo.isFollow());
                    roomLists.add(itemEntity);
                }
            }
            roomListEntity.setLiveRoomLists(roomLists);
            // The router opens at the clicked room within that list.
            roomListEntity.setCurrentPositionRoom(info.getRoomId());
            roomListEntity.setShortvideo(shortVideo ? 1 : 0);
            int requestCode = shortVideo ? 2389 : 901;
            LiveRoomRouter.create().setKugouId(info.getKugouId()).setRoomList(roomListEntity).setEntranceId(requestCode).setSource(AppConfig.isKanApp() ? Source.KAN_SEARCH : Source.FX_APP_HOME_TOP_SEARCH).setChannelRoom(info.isChannelRoom()).setSignType(info.getSignType()).enter(context);
        }
    }

    @Override
    public int getItemCount() {
        int dataCount;
        // Only the list of the current searchType counts; an unknown type counts zero.
        switch (searchType) {
            case 0:
                dataCount = stars.size();
                break;
            case 1:
                dataCount = musics.size();
                break;
            case 2:
                dataCount = topics.size();
                break;
            default:
                dataCount = 0;
                break;
        }
        // These flags are side effects that getItemViewType, toDataPosition and onBindViewHolder
        // depend on.
        hasContent = dataCount > 0;

        hasBanner = banner != null;

        // Example: 6 stars with a full match and a banner give 6 + 1 + 1 = 8 rows: the full-match
        // star, the banner, the title and stars 1 to 5.
        int itemCount = dataCount;
        itemCount += hasMoreStars ? 1 : 0;
        itemCount += hasBanner ? 1 : 0;
        if (itemCount > 0) return itemCount;

        // With no results, topic search falls back to topicList, and star or song search falls
        // back to recommendRooms.
        int recommendRoomCount = 0;
        if (searchType == 2) {
            if (topicList != null) {
                recommendRoomCount = topicList.size();
            }
        } else {
            if (recommendRooms != null) {
                recommendRoomCount = recommendRooms.size();
            }
        }
        if (recommendRoomCount > 0) {
            return recommendRoomCount + 2; // 1 for hint, 1 for title;
        }

        return 1; // 当前啥都没有的情况
    }

    @Override
    public int getItemViewType(int position) {
        // The header rows (full-match star, banner, title) all fall within the first three
        // positions. They are tested in that order, so an earlier match wins when two helpers
        // return the same position.
        if (position < 3) { // 前三个
            if (position == getFullMatchStarViewType()) {
                return 10;
            } else if (position == getBannerPosition()) {
                return 5;
            } else if (position == getTitlePosition()) {
                // This title above the result list has empty text.
                titles.put(position, "");
                return 6;
            }
        }

        // Without results, position 0 is always the no-result hint.
        if (position == 0) { // 第一个
            if (hasContent) {
                return getStarOrSongViewType(position);
            } else {
                return 0; // 搜索不到提示
            }
        }

        if (hasContent) {
            return getStarOrSongViewType(position);
        }

        // Reached only when there are no results; the rows after the hint come from the
        // recommended lists.
        return getContentViewType(position);
    }

    private int getFullMatchStarViewType() {
        // Returns -1 when there is no full match, a value that matches no position.
        return fullMatch ? 0 : -1;
    }

    /**
     * The banner follows the full-match row: 1 with both, 0 with a banner only, and -1 with
     * neither. With a full match alone it returns 0, which the full-match check has already
     * claimed.
     */
    private int getBannerPosition() {
        int position = -1;
        if (fullMatch) position = 0;
        if (hasBanner) position += 1;
        return position;
    }

    /**
     * The title follows the full-match star and the banner: 1, or 2 with a banner. A banner alone
     * gives 0, already claimed by the banner check, and no banner without a full match gives -1.
     */
    private int getTitlePosition() {
        int position = -1;
        if (hasContent && fullMatch) position = 1;
        if (hasBanner) position += 1;
        return position;
    }

    /**
     * Recommendation rows: row 1 is the title, using the configured recommend title. Star and song
     * searches then alternate room cards, 7 at even and 8 at odd positions, while topic search
     * uses topic rows.
     */
    private int getContentViewType(int position) {
        if (position == 1) { // 标题
            titles.put(position, ConfigHelper.getRecommendTitle());
            return 6;
        }
        if (searchType != 0 && searchType != 1) {
            return 9;
        }
        boolean ei = position % 2 == 0;
        return ei ? 7 : 8;
    }

    public CategoryAnchorInfo getRecommendRoom(int position) {
        if (recommendRooms == null) {
            return null;
        }
        position -= 2; // 减1 for hint，减1 for title
        // Out-of-range positions give null instead of throwing.
        if (position >= 0 && position < recommendRooms.size()) {
            return recommendRooms.get(position);
        } else {
            return null;
        }
    }

    public boolean isRoomListEmpty() {
        if (recommendRooms == null) {
            return true;
        }
        return recommendRooms.size() <= 0;
    }

    public void setSongNames(Map<Integer, ISong> songNames) {
        if (songNames == null) {
            return;
        }
        if (recommendRooms == null || recommendRooms == placeholders) {
            return;
        }

        for (CategoryAnchorInfo anchorInfo : recommendRooms) {
            if (anchorInfo == null) {
                continue;
            }
            // Keys are room ids. Rooms missing from the map have their song name cleared to null.
            anchorInfo.setSongName(songNames.containsKey(anchorInfo.getRoomId()) ? songNames.get(anchorInfo.getRoomId()).getSongName() : null);
        }
        refresh();
    }

    public void clearRoomList() {
        // Topic search clears only topics, star and song searches clear only rooms, and other
        // types only refresh.
        if (searchType == 2) {
            topicList = null;
        } else if (searchType == 0 || searchType == 1) {
            recommendRooms = null;
        }
        refresh();
    }

    public void restoreRoomList() {
        // Star and song searches get placeholderCount blank rooms back. Topic search is unaffected
        // and is not refreshed.
        if (searchType == 0 || searchType == 1) {
            recommendRooms = placeholders;
            refresh();
        }
    }

    public void setRecommendRooms(List<CategoryAnchorInfo> recommendRooms) {
        this.recommendRooms = recommendRooms;
        refresh();
    }

    public void setTopicList(List<TopicItemEntity> topicList) {
        this.topicList = topicList;
        refresh();
    }

    private int getStarOrSongViewType(int position) {
        position = toDataPosition(position);
        // Even data indices take the first type of each pair and odd indices the second; a
        // negative index such as -1 counts as odd.
        boolean evenPosition = position == 0 || (position % 2 == 0);
        if (searchType == 0) {
            return evenPosition ? 1 : 2;
        } else if (searchType == 1) {
            return evenPosition ? 3 : 4;
        } else {
            // Any other search type renders as topic rows.
            return 9;
        }
    }

    /**
     * Clears the lists, titles and header flags but not the banner, recommendations, keyword or
     * counts, and does not refresh.
     */
    public void reset() {
        stars.clear();
        musics.clear();
        topics.clear();
        titles.clear();

        hasMoreStars = false;
        fullMatch = false;
    }

    public List<StarEntity> getStars() {
        return stars;
    }

    public void setStars(List<StarEntity> stars, int currPage) {
        // fullMatch is decided only from the first item of page 1. An empty page 1 keeps the
        // previous value, which only reset clears.
        if (currPage == 1) {
            this.stars.clear();
            if (stars != null && !stars.isEmpty()) {
                StarEntity firstStar = stars.get(0);
                this.fullMatch = firstStar != null && firstStar.isFullMatch();
            }
        }

        if (stars != null) this.stars.addAll(stars);

        // Example: a full match with 1 star gives false, leaving only the full-match row. With 3
        // stars it gives true, adding a title row and data rows for the other two stars.
        this.hasMoreStars = fullMatch && this.stars.size() > 1;
        refresh();
    }

    public void setMusics(List<MusicEntity> musics, int currPage) {
        if (currPage == 1) {
            this.musics.clear();
        }
        // A null page adds nothing but still refreshes.
        if (musics != null) this.musics.addAll(musics);
        refresh();
    }

    public void setTopics(List<TopicItemEntity> topics, int currPage) {
        if (currPage == 1) {
            this.topics.clear();
        }
        if (topics != null) this.topics.addAll(topics);
        refresh();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setHasNextPage(boolean hasNext) {
        this.hasNextPage = hasNext;
    }

    private boolean hasNextPage;

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSearchTag(String searchTag) {
        this.searchTag = searchTag;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setItemListener(SearchLiveDelegate.ItemEventListener callback) {
        this.callback = callback;
    }

    /**
     * Click handler for full-match star rows, which carry their StarEntity and position as view
     * tags; a view without a star tag does nothing.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            StarEntity starEntity = (StarEntity) view.getTag(tagStarKey);
            if (starEntity == null) {
                return;
            }
            int position = (int) view.getTag(tagPositionKey);
            long roomId = starEntity.roomId;
            long kugouId = starEntity.kugouId;
            String nickName = starEntity.nickname;
            boolean isChannelRoom = starEntity.isChannelRoom();
            boolean isLiving = starEntity.isLiving();
            // A total above 99 is reported as "99+".
            String rest = SearchStatHelper.getSourceTypeKey(sourceType) + "#" + getKeyword() + "#" + (totalCount > 99 ? "99+" : totalCount);
            Map<String, String> map = new HashMap<>();
            map.put("", SearchStatHelper.getTabKey(source) + "#" + searchTag);
            map.put("", rest);
            map.put("", kugouId + "#" + (isLiving ? 1 : 0) + "#" + (starEntity.isChannelRoom() ? 2 : 0) + "#" + position);
            StatisticsReporter.onEvent(view.getContext(), StatisticsEvent.SEARCH_STAR_CLICK.getKey(), map);
            // The helper takes over offline rooms and stops the flow here, after the click
            // statistic has already been sent.
            if (OfflineRoomHelper.interceptOfflineRoom(view.getContext(), starEntity.userId, starEntity.isCommonOfflineRoom())) {
                return;
            }

            StatisticsReporter.onEvent(view.getContext(), "fx3_search_have_resourt_enterroom");
            // Source types other than 0, 1 and 2 send only the general entry statistic.
            if (sourceType == 2) { // 搜索结果页面
                StatisticsReporter.onEvent(view.getContext(), "fx3_search_searchresourt_enterroom");
            } else if (sourceType == 0) { // 搜索历史
                StatisticsReporter.onEvent(view.getContext(), "fx3_search_search_history_enterroom");
            } else if (sourceType == 1) { // 推荐
                StatisticsReporter.onEvent(view.getContext(), "fx3_search_recmmend_enterroom");
            }

            // Opens a one-room list with no next page, so the room view has nothing to page to.
            MobileLiveRoomListEntity roomListEntity = new MobileLiveRoomListEntity(false);
            ArrayList<MobileLiveRoomListItemEntity> roomLists = new ArrayList<>();

            MobileLiveRoomListItemEntity itemEntity = new MobileLiveRoomListItemEntity();
            itemEntity.setRoomId(roomId);
            itemEntity.setNickName(nickName);
            roomLists.add(itemEntity);
            roomListEntity.setLiveRoomLists(roomLists);
            roomListEntity.setHasNextPage(false);

            LiveRoomRouter roomBuilder = LiveRoomRouter.create().setRoomList(roomListEntity).setEntranceId(901);
            // The item listener is told before the room is entered.
            if (callback != null) {
                callback.onItemAction(view, "live", kugouId + "", position);
            }
            roomBuilder.setSignType(starEntity.getSignType());
            if (AppConfig.isKanApp()) {
                roomBuilder.setSource(Source.KAN_SEARCH).setChannelRoom(isChannelRoom).enter(view.getContext());
            } else {
                roomBuilder.setSource(Source.FX_APP_HOME_TOP_SEARCH).setExtraSource(0, "new_search_1").setChannelRoom(isChannelRoom).enter(view.getContext());
            }
        }
    };


    public boolean hasContent() {
        return hasContent;
    }

    public void refresh() {
        // Full rebind; the layout flags are recomputed at the next getItemCount call.
        notifyDataSetChanged();
        if (listener != null) listener.onListChanged();
    }

    public class SearchSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            int itemViewType = getItemViewType(position);
            // Star and song cards and room cards take one span so two sit side by side in a
            // two-span grid; headers, hints and topics take two.
            return itemViewType == 1 || itemViewType == 2 || itemViewType == 3 || itemViewType == 4 || itemViewType == 7 || itemViewType == 8 ? 1 : 2;
        }
    }

    /**
     * Song row holder that reads the keyword, source type, tab, search tag, total and item
     * listener from the adapter whenever the base class asks, so later setter calls are seen.
     */
    private class RoomViewHolder extends MusicViewHolder {
        public RoomViewHolder(View itemView, boolean focus) {
            super(itemView, focus);
        }

        @Override
        protected String getKeyword() {
            return keyword;
        }

        @Override
        protected int getSourceType() {
            return sourceType;
        }

        @Override
        protected int getTabIndex() {
            return source;
        }

        @Override
        protected String getSearchId() {
            return searchTag;
        }

        @Override
        protected int getItemCount2() {
            return totalCount;
        }

        @Override
        protected SearchLiveDelegate.ItemEventListener getMusicListener() {
            return callback;
        }
    }

    /**
     * Star row holder backed by the same adapter values as the song rows.
     */
    private class StarItemViewHolder extends SearchStarViewHolder {
        public StarItemViewHolder(View itemView, boolean focus) {
            super(itemView, focus);
        }

        @Override
        protected String getKeyword() {
            return keyword;
        }

        @Override
        protected int getSourceType() {
            return sourceType;
        }

        @Override
        protected int getTabIndex() {
            return source;
        }

        @Override
        protected String getSearchId() {
            return searchTag;
        }

        @Override
        protected int getItemCount2() {
            return totalCount;
        }

        @Override
        protected SearchLiveDelegate.ItemEventListener getMusicListener() {
            return callback;
        }
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public TitleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(IdResources.search_title);
        }

        public void bind(String title) {
            titleView.setText(title);
        }
    }

    private class TopicViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView titleView;
        private TextView detailView;
        private TextView heatView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(IdResources.topic_cover);
            titleView = (TextView) itemView.findViewById(IdResources.topic_title);
            detailView = (TextView) itemView.findViewById(IdResources.topic_detail);
            heatView = (TextView) itemView.findViewById(IdResources.topic_heat);
        }

        public void bind(final TopicItemEntity entity, final boolean hasContent) {
            // A null entity leaves the row showing whatever was bound to it before.
            if (entity == null) return;
            Context context = itemView.getContext();
            String imageUrl = ImageUrlUtils.buildUrl(UrlUtils.fixUrl(entity.getImg()), "");
            ImageLoader.with(context).load(imageUrl).cornerRadius(DensityUtils.dip2px(context, 10f)).placeholder(DrawableResources.topic_cover_default).into(coverView);
            final String content = entity.getContent();
            // The keyword is highlighted only for search results, using the adapter's keyword.
            // Both strings are lowercased so matching ignores case, while the spannable keeps the
            // original text.
            if (hasContent && content != null) {
                SpannableString spannableString = new SpannableString(content);
                if (getKeyword() != null && content != null) {
                    KeywordHighlighter.highlight(getKeyword().toLowerCase(), content.toLowerCase(), spannableString, 0, itemView);
                }
                titleView.setText(spannableString);
            } else {
                titleView.setText(content);
            }
            // The detail line is hidden when empty and shown again otherwise, since holders are
            // reused.
            if (TextUtils.isEmpty(entity.getDetail())) {
                detailView.setVisibility(View.GONE);
            } else {
                detailView.setVisibility(View.VISIBLE);
                detailView.setText(entity.getDetail());
            }
            String heatText = itemView.getContext().getString(StringIds.topic_heat_format, NumberFormatUtils.formatCount(entity.getHeat()));
            heatView.setText(heatText);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks require login. The statistic records whether results (1) or
                    // recommendations (0) were shown, using the adapter's flag at click time.
                    if (!LoginUtils.checkLogin()) return;
                    StatisticsReporter.onEvent(itemView.getContext(), "fx_search_topic_click", SearchResultAdapter.this.hasContent ? "1" : "0");
                    Bundle bundle = new Bundle();
                    bundle.putString("key_dynamic_topic_content", content);
                    bundle.putInt("key_dynamic_topic_source", 5);
                    PageRouter.getInstance().startPage(itemView.getContext(), 482876843, bundle);
                }
            });
        }
    }
}
