/*
 * Turns the search statistics codes into the text the reports carry. Every getter returns
 * String.valueOf of its argument, so the same number gives the same text whichever getter is used,
 * and no code is checked or mapped.
 */
package com.zaltatro.fanxing.allinone.watch.search;

/**
 * The search statistics' code fields: each source, tab, list or page is reported by its number.
 */
public class SearchStatHelper {
    /**
     * E.g. jump source 3 is reported as "3", and a negative code keeps its sign, so -1 gives "-1".
     */
    public static String getJumpSourceTag(int jumpSource) {
        return String.valueOf(jumpSource);
    }

    public static String getSearchSourceTag(int source) {
        return String.valueOf(source);
    }

    public static String getSourceName(int source) {
        return String.valueOf(source);
    }

    public static String getSourceParam(int source) {
        return String.valueOf(source);
    }

    public static String getSourceTypeKey(int source) {
        return String.valueOf(source);
    }

    public static String getCategoryKey(int categoryId) {
        return String.valueOf(categoryId);
    }

    public static String getListTypeKey(int listType) {
        return String.valueOf(listType);
    }

    public static String getTabKey(int tab) {
        return String.valueOf(tab);
    }

    public static String getTabName(int tab) {
        return String.valueOf(tab);
    }

    public static String getPositionParam(int position) {
        return String.valueOf(position);
    }

    public static String getChannelName(int channel) {
        return String.valueOf(channel);
    }

    public static String getSearchTypeKey(int searchType) {
        return String.valueOf(searchType);
    }

    /**
     * Like the others, this reports its argument unchanged as decimal text.
     */
    public static String getPageType(int position) {
        return String.valueOf(position);
    }
}
