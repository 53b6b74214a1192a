/*
 * Reads hasNextPage from a JSON reply; it is true only when the field equals 1.
 */
package com.zaltatro.fanxing.category.entity;

import org.json.JSONObject;

/** The paging part of a category list reply. */
public class HomeListProtocolEntity {
    public boolean hasNextPage;

    public static HomeListProtocolEntity parse(String json) {
        HomeListProtocolEntity entity = new HomeListProtocolEntity();
        try {
            // A missing field, any other value or unparsable text all leave hasNextPage false.
            entity.hasNextPage = new JSONObject(json).optInt("hasNextPage") == 1;
        } catch (Exception ignored) {
        }
        return entity;
    }
}
