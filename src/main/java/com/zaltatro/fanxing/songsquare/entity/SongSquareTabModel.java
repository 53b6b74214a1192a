package com.zaltatro.fanxing.songsquare.entity;

import com.google.gson.Gson;

import java.util.List;

/** The square's list tabs, each with the reward kinds it offers in its pay sheet. */
public class SongSquareTabModel {
    public List<SongSquareTabItemModel> tabList;

    /** Same content, compared as JSON. */
    public boolean equalsObject(SongSquareTabModel other) {
        Gson gson = new Gson();
        return other != null && gson.toJson(this).equals(gson.toJson(other));
    }

    public static class SongSquareTabItemModel {
        public int id;
        public String name;
        public String words;
        public List<SongSquareTab> tabs;

        public static class SongSquareTab {
            public int rewardType;
            public String name;
            public String desc;
            public String iconUrl;
        }
    }
}
