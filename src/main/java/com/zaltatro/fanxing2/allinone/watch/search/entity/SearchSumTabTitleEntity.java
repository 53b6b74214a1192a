package com.zaltatro.fanxing2.allinone.watch.search.entity;

import java.util.List;

/**
 * Section title row of the overview grid: its tab type, title and the avatars shown beside it.
 */
public class SearchSumTabTitleEntity {
    private int type;
    private String title;
    private List<String> userLogoList;

    public SearchSumTabTitleEntity(int type, String title, List<String> userLogoList) {
        this.type = type;
        this.title = title;
        this.userLogoList = userLogoList;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getUserLogoList() {
        return userLogoList;
    }
}
