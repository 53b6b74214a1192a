/*
 * Binds one search banner (cover, title and detail text) into a recycler row and turns a tap into
 * navigation chosen by the banner's redirect type. bind hides the row on a null banner. Otherwise
 * it loads the cover with rounded corners and installs a click listener that calls handleRedirect
 * with the same banner. handleRedirect first reports a click statistic, then branches on the
 * redirect type. It may enter a live room, open a web page, post tab-switching events on
 * EventBus2, or open a category page through openCategory and PageRouter.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.base.WebPageLauncher;
import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.config.AppConfig;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;
import com.zaltatro.fanxing.event.FxChangeTabEventByCid;
import com.zaltatro.fanxing.media.mobilelive.entity.MobileLiveRoomListEntity;
import com.zaltatro.fanxing.modul.mainframe.entity.ClassifyTabEntity;
import com.zaltatro.fanxing.router.LiveRoomEnterBuilder;
import com.zaltatro.fanxing.router.PageRouter;
import com.zaltatro.fanxing2.resource.IdResources;
import com.zaltatro.fanxing2.resource.ResDrawable;
import com.zaltatro.fanxing2.allinone.watch.search.entity.CategoryClickEvent;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchBannerEntity;
import com.zaltatro.fanxing2.allinone.watch.search.event.CloseSearchEvent;
import com.zaltatro.fanxing2.allinone.watch.search.event.SearchEnterRoomEvent;

import java.util.ArrayList;

public class SearchBannerHolder extends RecyclerView.ViewHolder {
    public ImageView coverView;
    public TextView titleView;
    public TextView detailView;

    public SearchBannerHolder(View itemView) {
        super(itemView);
        coverView = itemView.findViewById(IdResources.bannerCover);
        titleView = itemView.findViewById(IdResources.bannerTitle);
        detailView = itemView.findViewById(IdResources.bannerDetail);
    }

    public void bind(final SearchBannerEntity banner) {
        // A null banner collapses the row with GONE so it takes no space; VISIBLE is restored on
        // the next non-null bind because holders are reused.
        if (banner == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);
        // The corner radius is 10dp converted to pixels for the current screen density.
        ImageLoader.with(itemView.getContext())
                .load(banner.img).radius(DensityUtils.dip2px(itemView.getContext(), 10.0F))
                .placeholder(ResDrawable.bannerPlaceholder).into(coverView);
        titleView.setText(banner.title);
        detailView.setText(banner.detail);

        // The listener captures this bind's banner, so rebinding a reused holder replaces the
        // previous target.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRedirect(banner);
            }
        });
    }

    public void handleRedirect(SearchBannerEntity entity) {
        // The reported type folds 5 into 4, so both category-page kinds share one statistic value,
        // while the switch below still branches on the unmodified redirectType. Example:
        // redirectType 5 reports "4" but runs case 5.
        int type = entity.redirectType;
        if (type == 5) {
            type = 4;
        }
        StatisticsReporter.onEvent(itemView.getContext(),
                "fx_search_noresults_relatedrecommendation_click", String.valueOf(type));

        // Types not listed, such as 6, only report the statistic and do nothing else.
        switch (entity.redirectType) {
            case 1:
                // value holds the room id as decimal text; a non-numeric value throws
                // NumberFormatException, and an id of zero or less skips entry entirely.
                long roomId = Long.parseLong(entity.value);
                if (roomId > 0) {
                    // A single-item room list with no next page is built, so the live-room entry
                    // has just this room to show.
                    MobileLiveRoomListEntity handledEntity = new MobileLiveRoomListEntity(false);
                    ArrayList<MobileLiveRoomListItemEntity> liveRoomList = new ArrayList<>();
                    MobileLiveRoomListItemEntity liveRoomItem = new MobileLiveRoomListItemEntity();
                    liveRoomItem.setRoomId(roomId);
                    liveRoomList.add(liveRoomItem);
                    handledEntity.setLiveRoomLists(liveRoomList);
                    handledEntity.setHasNextPage(false);
                    LiveRoomEnterBuilder builder = LiveRoomEnterBuilder.create()
                            .setRoomList(handledEntity)
                            .setListType(901);
                    // The source tag depends on which app build is running, and only the non-Kan
                    // branch sets an entrance.
                    if (AppConfig.isKanApp()) {
                        builder.setSource(Source.KAN_SEARCH)
                                .enter(itemView.getContext());
                    } else {
                        builder.setSource(Source.FX_APP_HOME_TOP_SEARCH)
                                .setEntrance(0, "new_search_1")
                                .enter(itemView.getContext());
                    }
                }
                break;
            case 2:
                //跳转URL
                WebPageLauncher.open(itemView.getContext(), entity.value, false, false);
                break;
            case 3:
                //跳转一级Category
                EventBus2.getDefault().post(new CloseSearchEvent());
                int category = Integer.parseInt(entity.value);
                if (AppConfig.isKanApp()) {
                    EventBus2.getDefault().post(new FxChangeTabEventByCid(category, null));
                } else {
                    EventBus2.getDefault().post(new CategoryClickEvent(category, null));
                }
                break;
            case 4:
                //跳转进入分类页
                int arId = Integer.parseInt(entity.value);
                // Here the parsed value goes in as the category id, and 0 is sent as the KEY_ARID
                // extra.
                openCategory(entity.title, arId, 0, entity.collectionEntranceType);
                break;
            case 5:
                int cId = entity.collectionCid;
                // Unlike case 4, the category id comes from collectionCid and the parsed value is
                // sent as the KEY_ARID extra.
                int pId = Integer.parseInt(entity.value);
                openCategory(entity.title, cId, pId, entity.collectionEntranceType);
                break;
            case 7:
                int starId = Integer.parseInt(entity.value);
                // The parsed value is forwarded as a star id; entering is left to whoever
                // subscribes to SearchEnterRoomEvent.
                EventBus2.getDefault().post(new SearchEnterRoomEvent(starId));
                break;
        }
    }

    /**
     * Packs the category into a Bundle under fixed keys, with enter source always 5, and opens
     * page 350016443 through PageRouter; title becomes the tab's name.
     */
    private void openCategory(String title, int cId, int arId, int enterType) {
        ClassifyTabEntity item = new ClassifyTabEntity();
        item.setcId(cId);
        item.setcName(title);
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_CLASSIFY_TAB", item);
        bundle.putInt("KEY_ARID", arId);
        bundle.putInt("KEY_ENTER_SOURCE", 5);
        PageRouter.getInstance().open(itemView.getContext(), 350016443, bundle);
    }
}
