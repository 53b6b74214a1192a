/*
 * Sends a GET with the user id and token, parses the second element of the transport's reply as a
 * JSON object, and maps it onto UserPrivateInfoResultInfo.
 */
package com.zaltatro.common.useraccount.protocol;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatro.common.useraccount.entity.UserPrivateInfoResultInfo;
import com.zaltatro.fanxing.core.common.http.HttpTransport;

import java.util.LinkedHashMap;
import java.util.Map;

/** Reads the account's private info on the calling thread; null when it can't be had. */
public class UserPrivateInfoProtocol {
    public UserPrivateInfoResultInfo queryPrivateInfo(Context context, long userId, String token) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("token", token);
        try {
            String[] reply = HttpTransport.execute("GET", "https://api.example/fx/user/privateInfo", params, null, null);
            JsonObject body = JsonParser.parseString(reply[1]).getAsJsonObject();
            // Code 0 maps the data object with success true. Any other code maps an empty object,
            // so success is false and phone and signature stay null. A missing field or a failed
            // call throws and ends as null.
            JsonObject data = body.get("code").getAsInt() == 0 ? body.getAsJsonObject("data") : new JsonObject();
            data.addProperty("success", body.get("code").getAsInt() == 0);
            return new Gson().fromJson(data, UserPrivateInfoResultInfo.class);
        } catch (Exception e) {
            return null;
        }
    }
}
