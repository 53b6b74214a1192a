/*
 * Posts the signed-in user's id from GlobalUser together with the target and its context fields,
 * then reads code, msg and data.status from the JSON reply into a BlacklistResult.
 */
package com.zaltatro.common.userinfo.blacklist;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaltatro.common.userinfo.blacklist.model.BlacklistResult;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.core.common.http.HttpTransport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Adds a user to the viewer's blacklist. Blocking: call it off the main thread.
 */
public final class BlacklistProtocol {
    private static final String URL = "https://api.example/blacklist/add";

    private BlacklistProtocol() {
    }

    /**
     * The reply's status, or its error code; null when the server can't be reached.
     */
    public static BlacklistResult addToBlacklist(String blackId, int type, int source, int roomId, String remark, int scene) {
        // A LinkedHashMap keeps the parameters in the order they are put.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", GlobalUser.getKugouId());
        params.put("blackId", blackId);
        params.put("type", type);
        params.put("source", source);
        params.put("roomId", roomId);
        params.put("remark", remark);
        params.put("scene", scene);
        try {
            String[] reply = HttpTransport.execute("POST", URL, params, null, null);
            JsonObject json = new Gson().fromJson(reply[1], JsonObject.class);
            BlacklistResult result = new BlacklistResult();
            // A reply without code gets -1; msg becomes an empty string when it is absent or JSON
            // null.
            result.code = json.has("code") ? json.get("code").getAsInt() : -1;
            result.msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
            // Status is read only on code 0 with an object data field; otherwise it keeps its
            // default of 0.
            if (result.code == 0 && json.has("data") && json.get("data").isJsonObject()) {
                JsonObject data = json.getAsJsonObject("data");
                result.status = data.has("status") ? data.get("status").getAsInt() : 0;
            }
            return result;
        } catch (Exception e) {
            // Any exception, from the transport or from parsing (for example a body that is not a
            // JSON object), ends as null.
            return null;
        }
    }
}
