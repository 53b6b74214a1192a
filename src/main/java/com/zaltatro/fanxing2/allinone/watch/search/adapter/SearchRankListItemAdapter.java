/*
 * Shows one ranking tab's list in a RecyclerView, where the element type of the list decides the
 * row layout and the click action. getItemViewType maps each element's runtime class to a code,
 * onCreateViewHolder inflates the holder for that code, and onBindViewHolder casts the element and
 * binds it with a click listener. Clicks on rank and anchor rows log a statistics event and then
 * open a star page or enter a live room. In that case the room list is built from every item in
 * the list. Video rows open either a swipeable list of video dynamics or one dynamic's detail,
 * which is fetched over the network first.
 */
package com.zaltatro.fanxing2.allinone.watch.search.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.fanxing.allinone.common.base.PageNavigator;
import com.zaltatro.fanxing.allinone.common.config.AppInfo;
import com.zaltatro.fanxing.allinone.common.config.ConfigManager;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.network.http.UrlConfigKeys;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvents;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.network.RequestCallbacks;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing.allinone.watch.guard.entity.DynamicsDetailEntity;
import com.zaltatro.fanxing.allinone.watch.liveroom.hepler.RoomIdHelper;
import com.zaltatro.fanxing.allinone.watch.ranking.entity.RankInfo;
import com.zaltatro.fanxing.allinone.watch.starlight.entity.HourRankListEntity;
import com.zaltatro.fanxing.core.http.request.RequestBuilder;
import com.zaltatro.fanxing.enterproxy.LiveRoomType;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;
import com.zaltatro.fanxing.media.mobilelive.entity.MobileLiveRoomListEntity;
import com.zaltatro.fanxing.modul.dynamics.entity.DynamicDetailEntityV2;
import com.zaltatro.fanxing.modul.dynamics.entity.TopicItemEntity;
import com.zaltatro.fanxing.route.LiveRoomEntrance;
import com.zaltatro.fanxing.router.PageRouter;
import com.zaltatro.fanxing2.resource.LayoutResources;
import com.zaltatro.fanxing2.allinone.watch.search.entity.HotSearchEntityV2;
import com.zaltatro.fanxing2.allinone.watch.search.entity.TopVideoListEntity;
import com.zaltatro.fanxing2.allinone.watch.search.viewholder.HotSearchViewHolder;
import com.zaltatro.fanxing2.allinone.watch.search.holder.SearchAnchorHolder;
import com.zaltatro.fanxing2.allinone.watch.search.holder.SearchHourRankHolder;
import com.zaltatro.fanxing2.allinone.watch.search.holder.SearchTopicHolder;
import com.zaltatro.fanxing2.allinone.watch.search.holder.TopVideoViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索排行榜各分组列表的适配器，根据数据类型使用不同的holder加载不同的item布局
 */
public class SearchRankListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds elements of any of the supported row types; the rank and anchor click handlers cast
     * the whole list, so a tab's list holds one element type.
     */
    private List<?> items;
    private String pageSource;
    /**
     * Passed only to HotSearchViewHolder.
     */
    private int tabType;

    public SearchRankListItemAdapter(String source, int tabType) {
        this.pageSource = source;
        this.tabType = tabType;
    }

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //热门榜/推荐
        if (viewType == 1) {
            return new HotSearchViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutResources.searchHotKeywordItem, parent, false), tabType);
        }
        //话题
        if (viewType == 4) {
            return new SearchTopicHolder(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutResources.searchTopicItem, parent, false));
        }
        //时榜
        if (viewType == 5) {
            return new SearchHourRankHolder(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutResources.searchHourRankItem, parent, false));
        }
        //竖屏榜
        if (viewType == 3) {
            return new SearchAnchorHolder(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutResources.searchAnchorItem, parent, false));
        }
        //视频
        if (viewType == 6) {
            return new TopVideoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(LayoutResources.searchTopVideoItem, parent, false));
        }
        //预设
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the list to redraw.
     */
    public void setItems(List<?> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast in each branch holds because this position's element class chose the holder
        // type in getItemViewType.
        Object object = items.get(position);
        if (holder instanceof HotSearchViewHolder) {
            ((HotSearchViewHolder) holder).bind((HotSearchEntityV2.HotKeywordList) object, position, pageSource);
        } else if (holder instanceof SearchTopicHolder) {
            ((SearchTopicHolder) holder).bind((TopicItemEntity) object, position, pageSource);
        } else if (holder instanceof SearchHourRankHolder) {
            ((SearchHourRankHolder) holder).bind((HourRankListEntity.UserEntity) object, position, new SearchHourRankHolder.RankClickListener() {
                @Override
                public void onRankClick(RankInfo item, int position) {
                    // The event is reported even when the clicked item is null.
                    StatisticsReporter.onEvent(PageNavigator.getContext(), StatisticsEvents.SEARCH_RANK_ITEM_CLICK.getEventId(), pageSource);
                    if (item == null) {
                        return;
                    }
                    //没有直播间id
                    if (item.status == 0 && item.roomId == 0) {
                        PageNavigator.openStarPage(PageNavigator.getContext(), item.userId, 3);
                        return;
                    }
                    //未开播
                    if (!item.isLiving()) {
                        // A config value of 0 or less means an offline anchor still falls through
                        // and the room list is entered.
                        int feedType = ConfigManager.getOfflineJumpType();
                        if (feedType > 0) {
                            PageNavigator.openStarPage(PageNavigator.getContext(),
                                    item.userId, feedType);
                            return;
                        }
                    }
                    //进入直播间列表
                    MobileLiveRoomListEntity entity = new MobileLiveRoomListEntity();
                    // The whole list becomes the swipeable room list with the clicked room as
                    // current; hasNextPage false stops the live room from paging for more.
                    entity.setLiveRoomLists(toRoomEntities((ArrayList<RankInfo>) items, item.roomId));
                    entity.setCurrentPositionRoom(item.roomId);
                    entity.setHasNextPage(false);
                    jumpToLiveRoom(LiveRoomEntrance.create().setRoomList(entity));
                }
            });
        } else if (holder instanceof SearchAnchorHolder) {
            ((SearchAnchorHolder) holder).bind((CategoryAnchorInfo) object, position, new SearchAnchorHolder.AnchorClickListener() {
                @Override
                public void onAnchorClick(CategoryAnchorInfo item, int position) {
                    StatisticsReporter.onEvent(PageNavigator.getContext(), StatisticsEvents.SEARCH_RANK_ITEM_CLICK.getEventId(), pageSource);
                    //未开播
                    if (item.isOffLine()) {
                        int feedType = ConfigManager.getOfflineJumpType();
                        if (feedType > 0) {
                            PageNavigator.openStarPage(PageNavigator.getContext(),
                                    item.getUserId(), feedType);
                            return;
                        }
                    }
                    //进入直播间列表
                    MobileLiveRoomListEntity entity = new MobileLiveRoomListEntity();
                    // Unlike the rank branch, the clicked anchor's room is not kept specially, so
                    // it is present only if toAnchorRoomEntities accepts it.
                    entity.setLiveRoomLists(toAnchorRoomEntities((ArrayList<CategoryAnchorInfo>) items));
                    entity.setCurrentPositionRoom(item.roomId);
                    entity.setHasNextPage(false);
                    jumpToLiveRoom(LiveRoomEntrance.create().setRoomList(entity));
                }
            });
        } else if (holder instanceof TopVideoViewHolder) {
            ((TopVideoViewHolder) holder).bind((TopVideoListEntity.TopVideoEntity) object, new TopVideoViewHolder.OnVideoClickListener() {
                @Override
                public void onVideoClick(TopVideoListEntity.TopVideoEntity item) {
                    // Extra values are the video id, the anchor's kugouId and "1" when reasonId is
                    // 1, else "2".
                    StatisticsReporter.onEvent(PageNavigator.getContext(), "fx_search_shiping_click",
                            String.valueOf(item.vlogVideoId),
                            String.valueOf(item.kugouId), item.reasonId == 1 ? "1" : "2");
                    // Config flag chooses between the local list of all videos and a single detail
                    // page that needs a request.
                    if (ConfigManager.isVideoListMode()) {
                        openDynamicList(item);
                    } else {
                        openDynamicDetail(item);
                    }
                }
            });
        }
    }

    /**
     * 打开动态详情页
     */
    private void openDynamicDetail(TopVideoListEntity.TopVideoEntity item) {
        // Fetches the dynamic's detail for the current user and the clicked anchor; only a
        // non-null success opens a page, while onFail and onNetworkError are ignored.
        RequestBuilder.create()
                .url("https://api.service.example/platform_business_service/star_dynamic/v2/getDynamicDetail")
                .configKey(UrlConfigKeys.DYNAMIC_DETAIL_V2).withCommonParams().param("dynamicId", item.dynamicId)
                .param("kugouId", Long.valueOf(GlobalUser.getKugouId()))
                .param("token", GlobalUser.getToken())
                .param("appid", Integer.valueOf(AppInfo.appId))
                .param("source", "1")
                .param("starKugouId", Long.valueOf(item.kugouId))
                .param("isIntimacyGray", true)
                .execute(new RequestCallbacks.ObjectCallback<DynamicDetailEntityV2>() {
                    @Override
                    public void onSuccess(DynamicDetailEntityV2 dynamicDetailEntityV2) {
                        if (dynamicDetailEntityV2 != null) {
                            Intent intent = new Intent();
                            intent.putExtra("key_extra_dynamicitem", dynamicDetailEntityV2);
                            intent.putExtra("key_extra_dynamicitem_starinfo",
                                    dynamicDetailEntityV2.starInfo);
                            intent.putExtra("key_extra_dynamicitem_source", "3");
                            intent.putExtra("KEY_HIGHLIGHT_SHOW_LIVEROOM", true);

                            // The Intent only gathers extras; the router receives its Bundle and a
                            // page id.
                            PageRouter.getInstance()
                                    .startPage(PageNavigator.getContext(),
                                            353037321,
                                            intent.getExtras());
                        }
                    }

                    @Override
                    public void onFail(Integer integer, String s) {
                    }

                    @Override
                    public void onNetworkError() {
                    }
                });
    }

    /**
     * 以列表形式打开视频动态页，定位到当前点击的视频
     */
    private void openDynamicList(TopVideoListEntity.TopVideoEntity item) {
        // Converts every non-null video row into a type-5 DynamicsItem. position is the index in
        // the new list, not the adapter position, because nulls are skipped. Example: items [A,
        // null, B] with B clicked gives [A, B] and position 1. If no id matches, position stays 0.
        ArrayList<DynamicsDetailEntity.DynamicsItem> list = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < items.size(); i++) {
            TopVideoListEntity.TopVideoEntity topVideo = (TopVideoListEntity.TopVideoEntity) items.get(i);
            if (topVideo == null) continue;
            DynamicsDetailEntity.DynamicsItem dynamicsItem = new DynamicsDetailEntity.DynamicsItem(5);
            dynamicsItem.id = topVideo.dynamicId;
            dynamicsItem.kugouId = topVideo.kugouId;
            if (dynamicsItem.id.equals(item.dynamicId)) position = list.size();
            list.add(dynamicsItem);
        }
        //打开动态视频列表页
        PageNavigator.openDynamicVideoList(PageNavigator.getContext(), list, position, "5", true);
    }

    /**
     * 跳转到直播间
     */
    private void jumpToLiveRoom(LiveRoomEntrance entrance) {
        // Every room entry from this adapter carries the same source, entry, page type and refer
        // id.
        entrance.setSource(Source.FA_SEARCH_RANK_LIST).setEntry(0, "new_search_3").setPageType(2112)
                .setReferId(901).enter(PageNavigator.getContext());
    }

    /**
     * 搜索--排行榜转换直播列表实体
     */
    private ArrayList<MobileLiveRoomListItemEntity> toRoomEntities(List<RankInfo> userList, int roomId) {
        // Keeps entries with a valid room id whose status is 1 or 2, plus the clicked room
        // whatever its status, so the room set as current is in the list. Example: statuses [1, 0,
        // 2] with the middle one clicked keeps all three; with the first clicked the middle one is
        // dropped. Every entry is marked as a PC room.
        ArrayList<MobileLiveRoomListItemEntity> list = new ArrayList<>();
        if (userList == null) {
            return list;
        }
        for (RankInfo user : userList) {
            //房间id无效，或未在播且不是当前房间
            if (RoomIdHelper.isInvalid(user.roomId) ||
                    (user.status != 1 && user.status != 2 && user.roomId != roomId)) {
                continue;
            }
            MobileLiveRoomListItemEntity item = new MobileLiveRoomListItemEntity();
            item.setRoomId((long) user.roomId);
            item.setNickName(user.nickName);
            item.setKugouId(user.kugouId);
            item.setStreamType(user.getStreamType());
            item.setLiveMode(user.getLiveMode());
            item.setLiveRoomType(LiveRoomType.PC);
            //PK状态
            item.setIsPk(user.getIsPk());
            //关注状态
            item.setFollow(user.isFollow());
            list.add(item);
        }
        return list;
    }

    /**
     * 搜索竖屏榜转换直播列表实体
     */
    public static ArrayList<MobileLiveRoomListItemEntity> toAnchorRoomEntities(List<CategoryAnchorInfo> categoryAnchorInfoList) {
        // Public and static, needing no adapter state. Keeps only anchors with a valid room id,
        // itemType 1 and a live stream on PC or mobile; an empty list is returned for null input.
        ArrayList<MobileLiveRoomListItemEntity> list = new ArrayList<>();
        if (categoryAnchorInfoList == null) {
            return list;
        }
        for (CategoryAnchorInfo anchor : categoryAnchorInfoList) {
            if (RoomIdHelper.isInvalid(anchor.getRoomId())
                    || anchor.itemType != 1
                    || (!anchor.isLivingPc() && !anchor.isLivingMobile())) {
                continue;
            }
            MobileLiveRoomListItemEntity item = new MobileLiveRoomListItemEntity();
            item.setRoomId((long) anchor.getRoomId());
            item.setNickName(anchor.getNickName());
            item.setKugouId(anchor.getKugouId());
            item.setImgPath(anchor.getImgPath());
            item.setStreamType(anchor.getStreamType());
            item.setLiveMode(anchor.getLiveMode());
            // Marked as PK when either pkMode or isPk equals 1.
            item.setIsPk(anchor.getPkMode() == 1 || anchor.getIsPk() == 1 ? 1 : 0);
            // Mobile wins when both are live, so mobile-plus-PC anchors open as mobile rooms.
            if (anchor.isLivingMobile()) {
                //包括mlive在播和mlive+pc在播
                item.setLiveRoomType(LiveRoomType.MOBILE);
            } else {
                //pc在播
                item.setLiveRoomType(LiveRoomType.PC);
            }

            item.setFollow(anchor.isFollow());
            list.add(item);
        }
        return list;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or null element maps to 0, the placeholder type.
        if (items == null || items.get(position) == null) {
            return 0;
        }
        Object object = items.get(position);
        if (object instanceof HotSearchEntityV2.HotKeywordList) {
            return 1;
        } else if (object instanceof TopicItemEntity) {
            return 4;
        } else if (object instanceof HourRankListEntity.UserEntity) {
            return 5;
        } else if (object instanceof CategoryAnchorInfo) {
            return 3;
        } else if (object instanceof TopVideoListEntity.TopVideoEntity) {
            return 6;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Zero rows until setItems supplies a list.
        return items == null ? 0 : items.size();
    }
}
