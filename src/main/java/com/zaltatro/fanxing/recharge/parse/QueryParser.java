/*
 * Turns a delimited string of key=value entries into a JSONObject of string values, removing one
 * pair of surrounding braces from each value.
 */
package com.zaltatro.fanxing.recharge.parse;

import com.zaltatro.common.utils.AppLog;

import org.json.JSONObject;

public class QueryParser {

    public static JSONObject parseParams(String orderResultText, String deli) {

        JSONObject jsonObject = new JSONObject();

        try {
            // deli is a regular expression for String.split. Any exception, such as from an entry
            // without "=", ends parsing and returns the pairs collected so far; the result is
            // never null.
            String[] arr = orderResultText.split(deli);
            for (int i = 0; i < arr.length; i++) {
                String[] item = arr[i].split("=");
                if (item[1].startsWith("{") && item[1].endsWith("}")) {
                    item[1] = item[1].substring(1, item[1].length() - 1);
                }
                jsonObject.put(item[0], item[1]);
            }

        } catch (Exception e) {
            AppLog.e(e);
        }

        return jsonObject;
    }
}
