/*
 * Two static helpers that send a named statistics event through StatisticsReporter, along with an
 * extra-info string built by StatisticsEventBuilder. The one-argument form attaches the current
 * live room's publisher id and the logged-in viewer's id. The two-argument form attaches only the
 * caller's entry type.
 */
package com.zaltatro.fanxing.songsquare;

import com.zaltatro.fanxing.allinone.common.base.ContextHolder;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEventBuilder;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.watch.liveroominone.data.LiveRoomData;

public class EventReporter {
    public static void onEvent(String event) {
        String extractInfo =
                StatisticsEventBuilder.create()
                        .put("publisherid", Long.valueOf(LiveRoomData.getPublisherId()))
                        .put("viewerid", Long.valueOf(GlobalUser.getUserId())).build();
        StatisticsReporter.onEventWithExt(ContextHolder.getContext(), event, extractInfo);
    }

    /**
     * Unlike the one-argument form, this sends no publisher or viewer id, only the entry type.
     */
    public static void onEvent(String event, String entryType) {
        String extractInfo =
                StatisticsEventBuilder.create()
                        .put("entry_type", entryType)
                        .build();
        StatisticsReporter.onEventWithExt(ContextHolder.getContext(),
                event, extractInfo);
    }

}
