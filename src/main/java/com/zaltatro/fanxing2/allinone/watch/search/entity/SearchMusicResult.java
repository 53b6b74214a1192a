/*
 * One page of a song search; it counts as empty when its list is null or holds no songs.
 */
package com.zaltatro.fanxing2.allinone.watch.search.entity;

import java.util.ArrayList;
import java.util.List;

public class SearchMusicResult extends SearchLiveResult {
    public List<MusicEntity> musicList = new ArrayList<>();

    @Override
    public boolean isEmpty() {
        return musicList == null || musicList.isEmpty();
    }
}
