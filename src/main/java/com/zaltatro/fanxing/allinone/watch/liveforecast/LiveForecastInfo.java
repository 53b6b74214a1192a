/*
 * Holds a star's forecast: whether one exists, its day and hour as display strings, and its text.
 * The class has only getters and no setters.
 */
package com.zaltatro.fanxing.allinone.watch.liveforecast;

public class LiveForecastInfo {
    private boolean hasPreview;
    private String dayStr;
    private String hourStr;
    private String content;

    public boolean isHasPreview() {
        return hasPreview;
    }

    public String getDayStr() {
        return dayStr;
    }

    public String getHourStr() {
        return hourStr;
    }

    public String getContent() {
        return content;
    }
}
