/*
 * Binds one hot keyword row in a RecyclerView and routes its click. bind fills the keyword, detail
 * text, badge and rank number, then sets a listener that calls handleClick once
 * LoginUtils.checkLogin passes. handleClick reports a click, dispatches on redirectType to a
 * search, live room, category tab, web page, topic or collection jump, then, unless the item or
 * its redirectType was empty, sends two more statistics. Every report string joins item fields
 * with '#', leaving empty fields blank so each field keeps its place.
 */
package com.zaltatro.fanxing2.allinone.watch.search.viewholder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.skinpro.color.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.fanxing.allinone.common.base.FxLog;
import com.zaltatro.fanxing.allinone.common.base.WebPageLauncher;
import com.zaltatro.fanxing.allinone.common.login.LoginUtils;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvents;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.watch.liveroominone.bi.LiveRoomBiReporter;
import com.zaltatro.fanxing.allinone.watch.search.SearchStatHelper;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;
import com.zaltatro.fanxing.event.FxChangeTabEventByCid;
import com.zaltatro.fanxing.event.FxJumpTabEvent;
import com.zaltatro.fanxing.liveroom.LiveRoomLauncher;
import com.zaltatro.fanxing.media.mobilelive.entity.MobileLiveRoomListEntity;
import com.zaltatro.fanxing.modul.search.event.SearchEvent;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.allinone.watch.search.entity.HotSearchEntityV2;
import com.zaltatro.fanxing2.allinone.watch.search.event.CloseSearchEvent;
import com.zaltatro.fanxing2.allinone.watch.search.holder.TextBadgeDrawable;
import com.zaltatro.fanxing2.search.event.JumpToTopicDetailEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HotSearchViewHolder extends RecyclerView.ViewHolder {
    TextView keywordText;
    TextView detailText;
    TextView indexText;
    /**
     * Holds the constructor's type argument, not a row index; the click helpers take the row index
     * as a parameter that shadows this field, so only this.position reads it.
     */
    private int position;

    /**
     * Looks up the three TextViews once per holder, so bind only has to set content.
     */
    public HotSearchViewHolder(View itemView, int type) {
        super(itemView);
        this.position = type;
        keywordText = (TextView) itemView.findViewById(IdResources.tv_hot_keyword);
        detailText = (TextView) itemView.findViewById(IdResources.tv_hot_keyword_detail);
        indexText = (TextView) itemView.findViewById(IdResources.tv_hot_rank);
    }

    /**
     * position is zero-based. Each bind installs a new listener that captures this item, replacing
     * the one left by the holder's previous item.
     */
    public void bind(final HotSearchEntityV2.HotKeywordList data, final int position, final String statSource) {
        keywordText.setText(data.showKeywords);
        detailText.setText(data.showKeywordsDetail);
        setHotIcon(keywordText, data);
        setRankTextColor(indexText, position);
        // The addition runs before the string conversion, so position 2 shows "3".
        indexText.setText(position + 1 + "");
        // Stores the item on the row view as its tag, so code holding only the view can read it.
        itemView.setTag(data);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginUtils.checkLogin()) return;
                handleClick(data, position, statSource);
            }
        });
    }

    private void handleClick(HotSearchEntityV2.HotKeywordList data, int position, String statSource) {
        // Sent before the null and redirectType checks, so it fires even when the item cannot be
        // routed.
        StatisticsReporter.onEvent(this.itemView.getContext(), StatisticsEvents.HOT_SEARCH_ITEM_CLICK.getEventId(), statSource);

        // A null item or empty redirectType ends here, skipping both reports at the end; an
        // unknown redirectType falls through the switch and still reports.
        if (data == null || TextUtils.isEmpty(data.redirectType)) return;

        switch (data.redirectType) {
            case "search":
                if (!TextUtils.isEmpty(data.searchKeywords)) {
                    // Passes 6 and the item's tabType along with the keywords; blank keywords post
                    // nothing but the click is still reported.
                    EventBus.getDefault().post(new SearchEvent(data.searchKeywords, 6, data.tabType));
                }
                break;
            case "liveRoom":
                // Only a positive roomId opens a room; the default 0 skips straight to the final
                // reports.
                if (data.roomId > 0) {
                    // Wraps the single room in a list with hasNextPage false, so the list given to
                    // the launcher holds just this room.
                    MobileLiveRoomListEntity roomEntity = new MobileLiveRoomListEntity(false);
                    // For the item at position 4 with id "abc" this is "5#abc"; the same string
                    // goes to the launcher and to LiveRoomBiReporter.
                    String svar2Param = buildJumpParam(data, false, position);
                    final ArrayList<MobileLiveRoomListItemEntity> lists = new ArrayList<>();
                    final MobileLiveRoomListItemEntity entity = new MobileLiveRoomListItemEntity();
                    entity.setRoomId(data.roomId);
                    lists.add(entity);
                    roomEntity.setLiveRoomLists(lists);
                    roomEntity.setHasNextPage(false);

                    LiveRoomLauncher.create().setRoomList(roomEntity).setSource(Source.FA_SEARCH_RANK_LIST).setBiParam(svar2Param).setEnterCode(2112).enter(itemView.getContext());
                    LiveRoomBiReporter.getInstance().report(2, svar2Param);
                }
                break;
            case "liveCategory":
                EventBus.getDefault().post(new CloseSearchEvent());
                // categoryId is not checked here, unlike roomId and cid, so a default 0 is posted
                // as is.
                EventBus.getDefault().post(new FxChangeTabEventByCid(data.categoryId, data.categoryKey));
                LiveRoomBiReporter.getInstance().report(3, buildJumpParam(data, false, position));
                break;
            case "web":
                WebPageLauncher.open(this.itemView.getContext(), data.h5URL, false, false);
                break;
            case "video":
                // A blank topicId posts nothing.
                if (!TextUtils.isEmpty(data.topicId)) {
                    EventBus.getDefault().post(new JumpToTopicDetailEvent(data.topicId));
                }
                break;
            case "collection": //集合页面
                // A cid of 0 skips the jump and both collection reports.
                if (data.cid != 0) {
                    EventBus.getDefault().post(new FxJumpTabEvent(data.cid, data.arId, data.showKeywords));
                    reportCollectionExposure(data, position);
                    // Sends two strings: for position 0, id "k1" and arId 7 they are "1#k1" and
                    // "1#k1#7".
                    LiveRoomBiReporter.getInstance().report(5, buildJumpParam(data, false, position),
                            buildJumpParam(data, true, position));
                }
                break;
        }

        // p1 is the page type derived from the constructor's type; p2 is
        // showKeywords#hotIcon#redirectType.
        Map map = new HashMap<>();
        map.put("p1", SearchStatHelper.getPageType(this.position));
        map.put("p2", buildKeywordInfo(data));
        StatisticsReporter.onEvent(this.itemView.getContext(), StatisticsEvents.HOT_KEYWORD_CLICK.getEventId(), map);

        // Runs last for every routed click, whatever the branch did.
        reportHotClick(data, position);
    }

    /**
     * Builds rank#id#showKeywords#showKeywordsDetail#hotIcon, keeping every separator, so position
     * 0 with only id "k1" gives "1#k1###".
     */
    private void reportCollectionExposure(HotSearchEntityV2.HotKeywordList data, int position) {
        if (data == null) return;

        StringBuilder value = new StringBuilder();
        value.append(position + 1 + "");
        value.append("#");
        if (!TextUtils.isEmpty(data.id)) {
            value.append(data.id);
        }
        value.append("#");
        if (!TextUtils.isEmpty(data.showKeywords)) {
            value.append(data.showKeywords);
        }
        value.append("#");

        if (!TextUtils.isEmpty(data.showKeywordsDetail)) {
            value.append(data.showKeywordsDetail);
        }
        value.append("#");

        if (!TextUtils.isEmpty(data.hotIcon)) {
            value.append(data.hotIcon);
        }
        StatisticsReporter.onEvent(this.itemView.getContext(), StatisticsEvents.COLLECTION_PAGE_EXPOSURE.getEventId(), value.toString());
        FxLog.print("dev-search-statistic", "集合页曝光 = " + value.toString());
    }

    /**
     * handleClick calls this only after its null check, so data is non-null. Keyword "abc" with no
     * icon and redirect "web" gives "abc##web".
     */
    private String buildKeywordInfo(HotSearchEntityV2.HotKeywordList data) {
        StringBuilder value = new StringBuilder();
        if (!TextUtils.isEmpty(data.showKeywords)) {
            value.append(data.showKeywords);
        }
        value.append("#");

        if (!TextUtils.isEmpty(data.hotIcon)) {
            value.append(data.hotIcon);
        }
        value.append("#");

        if (!TextUtils.isEmpty(data.redirectType)) {
            value.append(data.redirectType);
        }
        return value.toString();
    }

    /**
     * 热门点击上报
     */
    private void reportHotClick(HotSearchEntityV2.HotKeywordList data, int position) {
        // The same string is also passed to FxLog.print under the dev-search-statistic tag before
        // it is sent.
        String p1 = buildHotClickParams(data, position);
        FxLog.print("dev-search-statistic", "热门点击上报 p1 = " + p1);
        StatisticsReporter.onEvent(this.itemView.getContext(), StatisticsEvents.HOT_CLICK_REPORT.getEventId(), p1);
    }

    /**
     * Joins eleven fields with ten '#' separators: rank, id, showKeywords, showKeywordsDetail,
     * hotIcon, redirectType, searchKeywords, roomId, categoryId, h5URL and topicId. A null item
     * gives "".
     */
    private String buildHotClickParams(HotSearchEntityV2.HotKeywordList data, int position) {
        if (data == null) {
            return "";
        }

        StringBuilder p1 = new StringBuilder();
        p1.append(position + 1 + "");
        p1.append("#");
        if (!TextUtils.isEmpty(data.id)) {
            p1.append(data.id);
        }
        p1.append("#");

        if (!TextUtils.isEmpty(data.showKeywords)) {
            p1.append(data.showKeywords);
        }
        p1.append("#");

        if (!TextUtils.isEmpty(data.showKeywordsDetail)) {
            p1.append(data.showKeywordsDetail);
        }
        p1.append("#");

        if (!TextUtils.isEmpty(data.hotIcon)) {
            p1.append(data.hotIcon);
        }
        p1.append("#");

        if (!TextUtils.isEmpty(data.redirectType)) {
            p1.append(data.redirectType);
        }
        p1.append("#");

        if (!TextUtils.isEmpty(data.searchKeywords)) {
            p1.append(data.searchKeywords);
        }
        p1.append("#");

        // A long concatenated with "" is never empty, so roomId is always written, as "0" when
        // unset; categoryId below behaves the same way.
        if (!TextUtils.isEmpty(data.roomId + "")) {
            p1.append(data.roomId + "");
        }
        p1.append("#");

        if (!TextUtils.isEmpty(data.categoryId + "")) {
            p1.append(data.categoryId + "");
        }
        p1.append("#");

        if (!TextUtils.isEmpty(data.h5URL)) {
            p1.append(data.h5URL);
        }
        p1.append("#");

        if (!TextUtils.isEmpty(data.topicId)) {
            p1.append(data.topicId);
        }

        return p1.toString();
    }

    /**
     * Gives rank#id, and appends #arId only when hasArId is true and redirectType is "collection".
     */
    private String buildJumpParam(HotSearchEntityV2.HotKeywordList data, boolean hasArId, int position) {
        if (data == null) return "";

        StringBuilder svar2 = new StringBuilder();
        svar2.append(position + 1 + "");
        svar2.append("#");
        if (!TextUtils.isEmpty(data.id)) { //热词Id
            svar2.append(data.id);
        }
        if (hasArId && "collection".equals(data.redirectType)) { //热词的专区id
            svar2.append("#");
            svar2.append(data.arId + "");
        }

        return svar2.toString();
    }

    /**
     * Positions 0 to 2 get fixed colors; every other row uses the skin's SECONDARY_TEXT color,
     * which also resets a recycled holder that last showed a top-three row.
     */
    private void setRankTextColor(TextView indexText, int position) {
        switch (position) {
            case 0:
                indexText.setTextColor(Color.parseColor("#F33628"));
                break;
            case 1:
                indexText.setTextColor(Color.parseColor("#FF7D14"));
                break;
            case 2:
                indexText.setTextColor(Color.parseColor("#FFCB04"));
                break;
            default:
                indexText.setTextColor(SkinColorManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT));
                break;
        }
    }

    /**
     * Shows hotIcon as a rounded text badge on the right of the keyword, or clears the compound
     * drawables when hotIcon is empty so a recycled row does not keep an old badge.
     */
    private void setHotIcon(final TextView textView, HotSearchEntityV2.HotKeywordList data) {
        String hotIcon = data.hotIcon;
        if (!TextUtils.isEmpty(hotIcon)) {
            TextBadgeDrawable d = new TextBadgeDrawable(itemView.getResources(), hotIcon);
            d.setShape(GradientDrawable.RECTANGLE);
            d.setCornerRadius(DensityUtils.dip2px(itemView.getContext(), 3f));
            // Without hotIconColor, setColor is not called at all; Color.parseColor throws
            // IllegalArgumentException on a value it cannot parse.
            if (!TextUtils.isEmpty(data.hotIconColor)) {
                d.setColor(Color.parseColor(data.hotIconColor));
            }
            // Deferred with post because getLayout returns null until the TextView has been laid
            // out; if it is still null, the padding stays as it was.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    Layout layout = textView.getLayout();
                    if (layout != null) {
                        // Checks only the last line: if any of its characters are ellipsized, the
                        // gap before the badge shrinks to 1dp, otherwise it is 3dp.
                        int count = layout.getEllipsisCount(textView.getLineCount() - 1);
                        FxLog.print("dev-search", "count = " + count);
                        if (count > 0) {
                            textView.setCompoundDrawablePadding(DisplayUtils.dip2px(itemView.getContext(), 1.0f));
                        } else {
                            textView.setCompoundDrawablePadding(DisplayUtils.dip2px(itemView.getContext(), 3.0f));
                        }
                    }
                }
            });
            // Set right away, so the badge shows at once while the posted padding adjustment waits
            // for layout.
            textView.setCompoundDrawables(null, null, d, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }
}
