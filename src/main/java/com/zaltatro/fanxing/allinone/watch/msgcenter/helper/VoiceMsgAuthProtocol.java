/*
 * Sends one GET request carrying the request type, file name, current user id and token, and maps
 * the typed reply onto RequestProtocol.Callback.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.helper;

import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.network.RequestProtocol;
import com.zaltatro.fanxing.allinone.network.callback.EntityCallback;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.VoiceMsgUploadAuthEntity;
import com.zaltatro.fanxing.core.common.http.HttpRequestFactory;

/** Asks where a voice message's file is (type 2: to play it). */
public class VoiceMsgAuthProtocol {

    public void request(int type, String cloudFileName, final RequestProtocol.Callback<VoiceMsgUploadAuthEntity> callback) {
        HttpRequestFactory.create().url("https://api1.service.example/platform/im/chat/service/mobile/voice/auth").get()
                .param("type", type)
                .param("cloudFileName", cloudFileName)
                .param("kugouId", GlobalUser.getKugouId())
                .param("token", GlobalUser.getToken())
                .execute(new EntityCallback<VoiceMsgUploadAuthEntity>() {
                    @Override
                    public void onSuccess(VoiceMsgUploadAuthEntity data) {
                        // A successful reply without data goes to onRequestEmpty instead of
                        // onSuccess, so onSuccess never sees null.
                        if (data == null) {
                            callback.onRequestEmpty();
                        } else {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFail(Integer code, String msg) {
                        // Failure code and text pass on unchanged; the code is an Integer, so it
                        // can be null, which VoiceMsgUploadRequest checks for.
                        callback.onFailed(code, msg);
                    }
                });
    }
}
