/*
 * Sends one POST naming the bottle, the room, the star and the signed-in viewer's kugouId, and
 * ignores the outcome: both callbacks are empty, so nothing is returned and nothing is retried.
 */
package com.zaltatro.fanxing.allinone.watch.liveroominone.protocol;

import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.network.callback.StringCallback;
import com.zaltatro.fanxing.core.common.http.HttpRequestFactory;

/** Reports that the user went to a wish bottle's room. */
public class BottleEnterReporter {
    /**
     * starId goes out under the parameter name starKugouId.
     */
    public void report(String bottleId, int roomId, long starId) {
        HttpRequestFactory.create().url("https://api.service.example/platform/bottle/enterReport").post()
                .param("bottleId", bottleId)
                .param("roomId", roomId)
                .param("starKugouId", starId)
                .param("kugouId", GlobalUser.getKugouId())
                .execute(new StringCallback() {
                    // The reply body is discarded.
                    @Override
                    public void onSuccess(String data) {
                    }

                    @Override
                    public void onFail(Integer code, String msg) {
                    }
                });
    }
}
