/*
 * Shows one streamer or channel room in search results and opens that room when the row is tapped.
 * bind copies the entity into the view's labels and saves the room id, ids, nickname, position,
 * channel flag, live flag and the entity itself in fields. The click listener made by
 * createClickListener reads only those fields, so a tap works only after a bind with a non-null
 * item. On a tap it first records statistics, then may stop at the offline-room check, and
 * otherwise builds a one-room list and enters the live room.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.fanxing.allinone.config.AppConfig;
import com.zaltatro.fanxing.allinone.common.base.OfflineRoomHelper;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvents;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils;
import com.zaltatro.fanxing.allinone.common.utils.TimeUtils;
import com.zaltatro.fanxing.allinone.watch.search.KeywordHighlighter;
import com.zaltatro.fanxing.allinone.watch.search.SearchStatHelper;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;
import com.zaltatro.fanxing.media.mobilelive.entity.MobileLiveRoomListEntity;
import com.zaltatro.fanxing.route.LiveRoomEnterBuilder;
import com.zaltatro.fanxing2.res.DrawableIds;
import com.zaltatro.fanxing2.res.StringIds;
import com.zaltatro.fanxing2.allinone.watch.search.entity.StarEntity;
import com.zaltatro.fanxing2.allinone.watch.search.helper.SearchFeatureFlag;
import com.zaltatro.fanxing2.allinone.watch.search.helper.SearchTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* 搜索结果-主播/频道房间
* */
public abstract class SearchStarViewHolder extends BaseSearchViewHolder {
    /**
     * 酷狗id
     */
    private long kugouId;
    /**
     * 是否是频道
     */
    private boolean channelRoom;
    /**
     * 当前绑定的主播数据
     */
    private StarEntity star;
    /**
     * 是否正在直播
     */
    private boolean living;

    public SearchStarViewHolder(View itemView, boolean showDivider) {
        super(itemView, showDivider);
    }

    @Override
    protected View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any successful bind does nothing, because star is only set at the
                // end of bind.
                if (star == null)
                    return;
                SearchTracker.onSearchEvent(SearchTracker.recommendCardClickEvent, kugouId, living);
                // Joins source name, keyword and result count with "#"; counts above 99 become
                // "99+", so 150 gives "99+" and 42 gives "42".
                String fo = SearchStatHelper.getSourceName(getSourceType()) + "#" + getKeyword() + "#" +
                        (getItemCount2() > 99 ? "99+" : getItemCount2());
                Map<String, String> map = new HashMap<>();
                map.put("", SearchStatHelper.getTabName(getTabIndex()) + "#" + getSearchId());
                map.put("", fo);
                // Packs id, live flag (1 or 0), room kind (2 for channel, else 0) and list
                // position, e.g. id 123, live, not a channel, position 3 gives "123#1#0#3".
                map.put("", "" + kugouId + "#" + (living ? "1" : "0") + "#" + (star.isChannelRoom() ? "2" : "0") + "#" + position);
                StatisticsReporter.onEvent(v.getContext(), StatisticsEvents.SEARCH_RESULT_CLICK.getEventId(), map);
                // The click event above is always sent, but the enter-room events below are
                // skipped when the offline-room helper takes over the tap.
                if (OfflineRoomHelper.interceptOfflineRoom(v.getContext(), star.userId, star.isCommonOfflineRoom()))
                    return;
                StatisticsReporter.onEvent(v.getContext(),"fx3_search_have_resourt_enterroom");
                // Source types 2, 0 and 1 each add their own event; any other source type records
                // only the generic enter event.
                if (getSourceType() == 2) {
                    StatisticsReporter.onEvent(v.getContext(), "fx3_search_searchresourt_enterroom");
                } else if (getSourceType() == 0) {
                    StatisticsReporter.onEvent(v.getContext(), "fx3_search_search_history_enterroom");
                } else if (getSourceType() == 1) {
                    StatisticsReporter.onEvent(v.getContext(), "fx3_search_recmmend_enterroom");
                }
                //跳转直播间
                MobileLiveRoomListEntity playListEntity = new MobileLiveRoomListEntity(false);
                List<MobileLiveRoomListItemEntity> list = new ArrayList<>();
                MobileLiveRoomListItemEntity playItem = new MobileLiveRoomListItemEntity();
                playItem.setRoomId(roomId);
                playItem.setNickName(nickName);
                list.add(playItem);
                playListEntity.setLiveRoomLists(list);
                playListEntity.setHasNextPage(false);
                LiveRoomEnterBuilder builder = LiveRoomEnterBuilder.create().setLiveRoomList(playListEntity).setEnterType(901);
                SearchLiveDelegate.ItemEventListener listener = getMusicListener();
                // The listener is told about the tap before the room is entered, with the id
                // passed as a string.
                if (listener != null)
                    listener.onItemAction(v, "live", kugouId + "",position);
                builder.setSignType(star.getSignType());
                // Both branches set the sign type and channel flag; they differ only in source and
                // in whether page info is set.
                if (AppConfig.isKanApp()) {
                    builder.setSource(Source.KAN_SEARCH).setChannelRoom(channelRoom).enter(itemView.getContext());
                } else {
                    builder.setSource(Source.FX_APP_HOME_TOP_SEARCH).setPageInfo(0,"new_search_1").setChannelRoom(channelRoom).enter(itemView.getContext());
                }

            }
        };
    }

    public void bind(StarEntity item, int position) {
        // A null item changes nothing, so the views and saved fields keep the values of the
        // previous bind.
        if (item == null) return;
        loadCover(item.coverImage);
        // The nickname is highlighted by lowercasing both keyword and name, so the match ignores
        // case while the shown text keeps its case.
        if (!TextUtils.isEmpty(item.nickname)) {
            tagTwo.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(item.nickname);
            if (getKeyword() != null && item.nickname != null){
                KeywordHighlighter.highlight(getKeyword().toLowerCase(), item.nickname.toLowerCase(), spannableString, 0,itemView);
            }
            tagTwo.setText(spannableString);
        } else
            tagTwo.setVisibility(View.GONE);
        //活跃时间
        subtitle.setVisibility(View.VISIBLE);
        // Reset first so a recycled holder that showed a live room does not keep the live flag.
        living = false;
        if (item.isLiving()) {
            subtitle.setText(itemView.getContext().getString(StringIds.search_living_label));
            subtitle.setBackgroundResource(DrawableIds.search_living_bg);
            // setCompoundDrawables draws nothing without bounds, so the icon is sized to a 9dp
            // square first.
            Drawable topowner_icon = itemView.getResources().getDrawable(DrawableIds.search_living_icon);
            int size = DensityUtils.dip2px(itemView.getContext(), 9.0F);
            topowner_icon.setBounds(0, 0, size, size);
            subtitle.setCompoundDrawables(topowner_icon, null, null, null);
            living = true;
        } else if (item.lastLiveTime > 0) {
            // lastLiveTime is treated as seconds and turned into milliseconds before formatting;
            // zero or negative values fall to the branch that hides the subtitle.
            subtitle.setText(TimeUtils.formatTime(item.lastLiveTime * 1000L) + "");
            subtitle.setBackgroundResource(DrawableIds.search_offline_bg);
            subtitle.setCompoundDrawables(null, null, null, null);
        } else {
            subtitle.setVisibility(View.GONE);
        }
        //房间标语
        if (SearchFeatureFlag.isFeatureEnabled() && !TextUtils.isEmpty(item.roomSlogan)) {
            tagThree.setVisibility(View.VISIBLE);
            tagThree.setText(item.roomSlogan);
        } else
            tagThree.setVisibility(View.GONE);
        //频道标签
        divider.setVisibility(View.GONE);
        liveBadgeArea.setVisibility(View.GONE);
        // Channel rooms show their label instead of a fan count; an empty label gets its own
        // background, while a null label uses the normal one because "".equals(null) is false.
        if (item.isChannelRoom()) {
            tagFour.setVisibility(View.GONE);
            tagOne.setVisibility(View.VISIBLE);
            tagOne.setText(item.roomLabel);
            if ("".equals(item.roomLabel))
                tagOne.setBackgroundResource(DrawableIds.search_channel_empty_label_bg);
            else
                tagOne.setBackgroundResource(DrawableIds.search_channel_label_bg);
        } else {
            //粉丝数
            if (item.fansCount > 0) {
                tagFour.setVisibility(View.VISIBLE);
                String count = NumberFormatUtils.formatFansCount(item.fansCount);
                tagFour.setText(itemView.getContext().getString(StringIds.search_fans_label) + count);
                tagOne.setVisibility(View.GONE);
            } else {
                tagOne.setVisibility(View.GONE);
                tagFour.setVisibility(View.GONE);
            }
        }
        // These saved values are what the click listener uses to build the room entry.
        roomId = item.roomId;
        kugouId = item.kugouId;
        nickName = item.nickname;
        channelRoom = item.isChannelRoom();
        this.position = position;
        this.star = item;
    }
}
