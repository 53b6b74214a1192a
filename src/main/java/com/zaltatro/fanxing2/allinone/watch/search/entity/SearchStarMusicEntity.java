/*
 * Reply of the overview search, holding an anchor section and a song section, each of which may be
 * absent. isEmpty is true only when both sections give nothing, whether the section is missing,
 * its list is null, or its list is empty.
 */
package com.zaltatro.fanxing2.allinone.watch.search.entity;

import com.zaltatro.fanxing.allinone.common.base.BaseEntity;

import java.util.List;

/**
 * Reply of the overview search: anchors and songs.
 */
public class SearchStarMusicEntity implements BaseEntity {
    public StarSearchData starSearchData;
    public MusicSearchData musicSearchData;

    /**
     * For example, no stars but one song gives false, while both sections null or empty gives
     * true.
     */
    public boolean isEmpty() {
        boolean noStar = starSearchData == null || starSearchData.starList == null || starSearchData.starList.isEmpty();
        return noStar && (musicSearchData == null || musicSearchData.musicList == null || musicSearchData.musicList.isEmpty());
    }

    public static class StarSearchData implements BaseEntity {
        public List<StarEntity> starList;
        /** Avatars shown beside the live section's title. */
        public List<String> moreList;
    }

    public static class MusicSearchData implements BaseEntity {
        public List<MusicEntity> musicList;
    }
}
