/*
 * Sends the signed-in user's admin-count request: a GET to a fixed address whose only parameter is
 * the user's kugouId, with the reply going to the caller's callback.
 */
package com.zaltatro.fanxing.allinone.watch.roomadmin;

import com.google.gson.JsonElement;
import com.zaltatro.fanxing.allinone.network.callback.CallbackAdapter;
import com.zaltatro.fanxing.allinone.network.callback.ObjectCallback;
import com.zaltatro.fanxing.allinone.watch.roomadmin.entity.ManagerCountEntity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.core.common.http.ApiReply;

import java.util.Collections;

/** Room-admin requests of the logged-in user. */
public final class RoomAdminProtocol {
    private static final String MANAGER_COUNT_URL = "https://api.example/fx/roomadmin/managerCount";

    private RoomAdminProtocol() {
    }

    public static void requestManagerCount(ObjectCallback<ManagerCountEntity> callback) {
        // The reply type asked for is a raw JsonElement, and the caller's callback is reached only
        // through the CallbackAdapter wrapped around it.
        ApiReply.send("GET", MANAGER_COUNT_URL, Collections.singletonMap("kugouId", GlobalUser.getKugouId()), null, null,
                JsonElement.class, new CallbackAdapter(callback));
    }
}
