/*
 * Adapts VoiceMsgAuthProtocol's three outcomes to the success, failure and no-network calls of
 * NetworkApi.NetworkCallback.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

import com.zaltatro.fanxing.allinone.network.NetworkApi;
import com.zaltatro.fanxing.allinone.network.RequestProtocol;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.VoiceMsgUploadAuthEntity;

/** VoiceMsgAuthProtocol's answer in the player's callback form (no reply counts as no network). */
public class VoiceMsgUploadRequest {

    public void request(int type, String cloudFileName, final NetworkApi.NetworkCallback<VoiceMsgUploadAuthEntity> callback) {
        new VoiceMsgAuthProtocol().request(type, cloudFileName, new RequestProtocol.Callback<VoiceMsgUploadAuthEntity>() {
            @Override
            public void onSuccess(VoiceMsgUploadAuthEntity data) {
                callback.onSuccess(data);
            }

            @Override
            public void onRequestEmpty() {
                // An empty reply is reported as failure code 0 with empty text, not as no network.
                callback.onFail(0, "");
            }

            @Override
            public void onFailed(Integer errorCode, String message) {
                // Only code 0 becomes onNoNetwork; a null code or any other code goes to onFail
                // unchanged, so code 500 stays onFail(500, message).
                if (errorCode != null && errorCode == 0) {
                    callback.onNoNetwork();
                } else {
                    callback.onFail(errorCode, message);
                }
            }
        });
    }
}
