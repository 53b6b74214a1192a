package com.zaltatro.fanxing.allinone.common.statistics;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds an event's extra values as a JSON object text. */
public class StatisticsEventBuilder {
    private final JSONObject mValues = new JSONObject();

    public static StatisticsEventBuilder builder() {
        return create();
    }

    public static StatisticsEventBuilder create() {
        return new StatisticsEventBuilder();
    }

    public StatisticsEventBuilder put(String key, Object value) {
        try {
            mValues.put(key, value);
        } catch (JSONException e) {
            // only a non-finite number is refused: the value is left out
        }
        return this;
    }

    public String build() {
        return mValues.toString();
    }
}
