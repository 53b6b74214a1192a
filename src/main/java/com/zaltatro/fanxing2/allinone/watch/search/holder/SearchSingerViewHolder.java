/*
 * Row holder for a singer result: bind shows the avatar, a live badge and the nickname with the
 * keyword highlighted, and sets a click listener that captures this item. A click, when LoginUtils
 * allows entry, opens the singer's room through enterRoom, posts a SearchFinishEvent with the name
 * and reports a click statistic. The listener is rebuilt on each bind, so a recycled row acts on
 * its latest item.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.config.AppConfig;
import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.event.EventBus2;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEventBuilder;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvents;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.helper.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.watch.search.KeywordHighlighter;
import com.zaltatro.fanxing.enter.RoomEnterBuilder;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;
import com.zaltatro.fanxing.media.mobilelive.entity.MobileLiveRoomListEntity;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.ResIcons;
import com.zaltatro.fanxing2.allinone.watch.search.entity.StarEntity;
import com.zaltatro.fanxing2.allinone.watch.search.event.SearchFinishEvent;

import java.util.ArrayList;
import java.util.List;

public class SearchSingerViewHolder extends RecyclerView.ViewHolder {

    private ImageView cover;
    private TextView title;
    private View clickArea;
    private ImageView liveBadge;

    public SearchSingerViewHolder(View itemView) {
        super(itemView);
        cover = (ImageView) itemView.findViewById(IdResources.singer_cover);
        title = (TextView) itemView.findViewById(IdResources.singer_title);
        clickArea = itemView.findViewById(IdResources.singer_click_area);
        liveBadge = (ImageView) itemView.findViewById(IdResources.singer_live_badge);
    }

    public void bind(final StarEntity star, final String keyword, final int position) {

        // A null star leaves the row as previously bound, including its old click listener.
        if (star == null) {
            return;
        }

        if (star.isLiving()) {
            liveBadge.setVisibility(View.VISIBLE);
        } else {
            liveBadge.setVisibility(View.GONE);
        }

        // A null nickname becomes an empty string and surrounding spaces are trimmed, so the
        // highlight and the finish event use the same cleaned name.
        final String name = star.nickname == null ? "" : star.nickname.trim();

        ImageLoader.with(itemView.getContext()).circleCrop().load(ImageUrlUtils.formatLogoUrl(star.logo, "")).placeholder(ResIcons.default_avatar).into(cover);

        SpannableString text = new SpannableString(name);
        // Keyword and name are both lowercased so highlighting ignores case, while the shown text
        // keeps its original case.
        if (keyword != null) {
            KeywordHighlighter.highlight(keyword.toLowerCase(), name.toLowerCase(), text, 0, itemView);
        }
        title.setText(text);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!LoginUtils.isEnterAllowed()) {
                    return;
                }

                enterRoom(star);

                EventBus2.getInstance().postEvent(new SearchFinishEvent(0, name));

                String ext = StatisticsEventBuilder.create()
                        .put("", keyword)
                        .put("", name)
                        .build();

                // The label carries the 1-based position: the first row, position 0, is reported
                // as "1_1".
                StatisticsReporter.report(itemView.getContext(), StatisticsEvents.SEARCH_SINGER_CLICK.getKey(), "1_" + (position + 1), ext);

            }
        };

        itemView.setOnClickListener(listener);
    }

    /**
     * Opens the room from a one-room list with no next page, carrying the star's sign type and
     * channel-room flag; source and entry tag depend on AppConfig.isKanPlatform().
     */
    public void enterRoom(StarEntity star) {
        MobileLiveRoomListEntity roomListEntity = new MobileLiveRoomListEntity(false);
        List<MobileLiveRoomListItemEntity> list = new ArrayList<>();
        MobileLiveRoomListItemEntity entity = new MobileLiveRoomListItemEntity();
        entity.setRoomId(star.roomId);
        entity.setNickName(star.nickname);
        list.add(entity);
        roomListEntity.setLiveRoomLists(list);
        roomListEntity.setHasNextPage(false);
        RoomEnterBuilder builder = RoomEnterBuilder.create()
                .setRoomList(roomListEntity)
                .setRefer(901);
        builder.setSignType(star.getSignType());
        if (AppConfig.isKanPlatform()) {
            builder.setSource(Source.KAN_SEARCH).setChannelRoom(star.isChannelRoom()).enter(itemView.getContext());
        } else {
            builder.setSource(Source.FX_APP_HOME_TOP_SEARCH).setEntryTag(0, "new_search_1").setChannelRoom(star.isChannelRoom()).enter(itemView.getContext());
        }
    }
}
