/*
 * Sends search card statistics events tagged with the last keyword set. A static set of room ids
 * ensures recommend card shows are reported once per keyword. setKeyword resets that set, so
 * events reported after it carry the new keyword and may repeat ids already sent.
 */
package com.zaltatro.fanxing2.allinone.watch.search.helper;

import com.zaltatro.fanxing.allinone.common.base.BaseUtils;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;

import java.util.HashSet;
import java.util.Set;

public class SearchTracker {

    private static String keyword;
    /**
     * Created lazily on the first recommend card show. setKeyword empties it, so the same room can
     * be reported again under a new keyword.
     */
    private static Set<Long> trackedIds;

    public static String cardShowEvent = "fx_search_card_show";
    public static String cardClickEvent = "fx_search_card_click";
    public static String cardPlayEvent = "fx_search_card_play";
    public static String recommendCardShowEvent = "fx_search_recommendcard_show";
    public static String recommendCardClickEvent = "fx_search_recommendcard_click";

    public static void setKeyword(String kw) {
        keyword = kw;
        if (trackedIds != null) {
            trackedIds.clear();
        }
    }

    // Reports each id at most once until the keyword changes.
    public static void reportRecommendCardShow(long roomId, boolean isVertical) {
        if (trackedIds == null) {
            trackedIds = new HashSet<>();
        }
        if (trackedIds.contains(roomId)) {
            return;
        }
        trackedIds.add(roomId);
        onSearchEvent(recommendCardShowEvent, roomId, isVertical);
    }

    /**
     * Sends the room id as text, the last keyword set (null if none), and "1" for vertical or "2"
     * otherwise. For example, room 42 vertical gives "42", the keyword, "1".
     */
    public static void onSearchEvent(String eventId, long roomId, boolean isVertical) {
        StatisticsReporter.onEvent(BaseUtils.getContext(),
                eventId,
                String.valueOf(roomId),
                keyword,
                String.valueOf(isVertical ? 1 : 2)
        );
    }
}
