/*
 * Card holder for a song result: bind shows the song and singer names with the search keyword
 * highlighted, hides the card parts a song does not use, and stores the IDs a click needs. The
 * click listener, created through the base class constructor, reads those stored fields, opens the
 * room with the song attached, reports a click statistic and notifies the music listener. bind
 * must therefore run before a click can do anything; until then the guard in onClick returns
 * early. It stays abstract, leaving the search context getters to subclasses.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.zaltatro.fanxing.allinone.config.AppConfig;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvents;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.watch.search.KeywordHighlighter;
import com.zaltatro.fanxing.allinone.watch.search.SearchStatHelper;
import com.zaltatro.fanxing.enter.RoomEnterBuilder;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;
import com.zaltatro.fanxing.media.mobilelive.entity.MobileLiveRoomListEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.MusicEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class MusicViewHolder extends BaseSearchViewHolder {

    private MusicEntity music;
    private String songName;
    private String playUuid;
    private long userId;

    public MusicViewHolder(View itemView, boolean isFirstColumn) {
        super(itemView, isFirstColumn);
    }

    @Override
    protected View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four values come only from bind, so passing this guard also means bind
                // reached its end once and music is not null at the statistics step below.
                if (userId <= 0 || TextUtils.isEmpty(songName) || TextUtils.isEmpty(playUuid) || roomId <= 0) {
                    return;
                }

                // Hands room entry a one-item list with no further pages, so only this room is
                // reachable from it.
                MobileLiveRoomListEntity entity = new MobileLiveRoomListEntity(false);
                ArrayList<MobileLiveRoomListItemEntity> list = new ArrayList<>();
                MobileLiveRoomListItemEntity item = new MobileLiveRoomListItemEntity();
                item.setRoomId(roomId);
                item.setNickName(nickName);
                list.add(item);
                entity.setLiveRoomLists(list);
                entity.setHasNextPage(false);
                RoomEnterBuilder builder = RoomEnterBuilder.create()
                        .setSongInfo(userId, songName, playUuid, null, 104, 0, 0L)
                        .setRoomList(entity);
                builder.setRefer(901);
                if (AppConfig.isKanPlatform()) {
                    builder.setSource(Source.KAN_SEARCH).enter(itemView.getContext());
                }else {
                    builder.setSource(Source.FX_APP_HOME_TOP_SEARCH).setEntryTag(0, "new_search_2").enter(itemView.getContext());
                }
                // The count is capped in the text: 150 results give "99+", 42 give "42".
                String button = SearchStatHelper.getSourceName(getSourceType()) + "#" + getKeyword() + "#" + (getItemCount2() > 99 ? "99+" : getItemCount2());
                Map<String, String> map = new HashMap<>();
                map.put("", SearchStatHelper.getTabName(getTabIndex()) + "#" + getSearchId());
                map.put("", button);
                map.put("", playUuid + "#" + music.liveStatus + "#" + position);
                StatisticsReporter.reportWithParams(itemView.getContext(), StatisticsEvents.SEARCH_MUSIC_CLICK.getKey(), map);

                if (getMusicListener() != null){
                    getMusicListener().onItemAction(v, "music", playUuid, position);
                }
            }
        };
    }

    public void bind(MusicEntity item, int position) {
        if (item == null) {
            return;
        }

        loadCover(item.coverImage);

        tagThree.setText(item.nickName);

        if (!TextUtils.isEmpty(item.songName)) {
            SpannableString text = new SpannableString(item.songName);
            // Both strings are lowercased so the highlight matches regardless of case, while text
            // keeps the original casing.
            if (getKeyword() != null && item.songName != null) {
                KeywordHighlighter.highlight(getKeyword().toLowerCase(), item.songName.toLowerCase(), text, 0, itemView);
            }
            tagTwo.setVisibility(View.VISIBLE);
            tagTwo.setText(text);
            divider.setVisibility(View.VISIBLE);
        } else {
            tagTwo.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // Song cards never use the subtitle or the first and fourth tags, so they are hidden on
        // every bind, including on a recycled holder.
        subtitle.setVisibility(View.GONE);
        tagOne.setVisibility(View.GONE);
        tagFour.setVisibility(View.GONE);

        liveBadgeArea.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(item.singerName)) {
            SpannableString text = new SpannableString(item.singerName);
            if (getKeyword() != null && item.singerName != null) {
                KeywordHighlighter.highlight(getKeyword().toLowerCase(), item.singerName.toLowerCase(), text, 0, itemView);
            }
            singerName.setVisibility(View.VISIBLE);
            singerName.setText(text);
        }else {
            singerName.setVisibility(View.GONE);
        }

        songName = item.songName;
        playUuid = item.playuuid;
        // A non-numeric ID stops parsing at that point and the exception is swallowed; IDs not yet
        // replaced keep their earlier values, 0 on a fresh holder, which the click guard rejects.
        try {
            userId = Long.parseLong(item.userId);
            roomId = Integer.parseInt(item.roomId);
        }catch (Exception e){
        }
        nickName = item.nickName;
        music = item;
        this.position = position;
    }
}
