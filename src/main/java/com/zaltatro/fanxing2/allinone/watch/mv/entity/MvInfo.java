/*
 * A serializable data holder. Text fields start as empty strings, so their getters return non-null
 * until a field is set to null. The id, count and status fields start at zero, and the two URL
 * lists start null.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.entity;

import java.io.Serializable;
import java.util.List;

/** One MV: its performer, counts, room and play URLs. */
public class MvInfo implements Serializable {
    public long mvId;
    public String title = "";
    public String coverUrl = "";
    public String description = "";
    public long actorKugouId;
    public long actorUserId;
    public String actorName = "";
    public String actorLogo = "";
    public long fansCount;
    public long roomId;
    public long shortRoomId;
    public int playCnt;
    public int likeCnt;
    public int commentCnt;
    /** Seconds. */
    public int duration;
    /** 2 = failed review. */
    public int auditStatus;
    /**
     * Null until assigned, so check before iterating; backupUrls likewise.
     */
    public List<String> playUrls;
    public List<String> backupUrls;

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getActorName() {
        return actorName;
    }

    public String getDescription() {
        return description;
    }
}
