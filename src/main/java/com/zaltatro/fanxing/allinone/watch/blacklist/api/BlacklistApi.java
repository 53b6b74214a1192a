/*
 * Posts one request that adds a user to the signed-in user's blacklist, reading that user's id and
 * token from GlobalUser at call time, and relays the outcome to a BlacklistCallback.
 */
package com.zaltatro.fanxing.allinone.watch.blacklist.api;

import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.network.callback.EntityCallback;
import com.zaltatro.fanxing.core.common.http.HttpRequestFactory;

/** The signed-in user's blacklist. */
public class BlacklistApi {

    public interface BlacklistCallback<T> {
        void onSuccess(T result);

        void onFail(Integer errorCode, String errorMsg);

        void onNoNetwork();
    }

    public static void addToBlacklist(long kugouId, final BlacklistCallback<String> callback) {
        // kugouId here is the signed-in user; the method's own kugouId argument goes out as
        // blackKugouId, the user being blocked.
        HttpRequestFactory.create().url("https://api.service.example/platform/user/blacklist/add").post()
                .param("kugouId", GlobalUser.getKugouId())
                .param("token", GlobalUser.getToken())
                .param("blackKugouId", kugouId)
                .execute(new EntityCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFail(Integer errorCode, String errorMsg) {
                        callback.onFail(errorCode, errorMsg);
                    }

                    @Override
                    public void onNetworkError() {
                        // Network errors go to onNoNetwork and are kept apart from server
                        // failures, which go to onFail.
                        callback.onNoNetwork();
                    }
                });
    }
}
