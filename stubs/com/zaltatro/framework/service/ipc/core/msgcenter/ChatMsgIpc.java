package com.zaltatro.framework.service.ipc.core.msgcenter;

import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgDbHelper;
import com.zaltatro.fanxing.core.common.http.HttpTransport;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the larger app's IPC message service, which carries chat messages to the message
 * server: it posts each message to the API server stand-in (path /msgcenter/send) and hands the
 * reply (the server's message id and time, or its error) back to the local store.
 */
public class ChatMsgIpc {

    public static void sendMsg(long myuid, long toUid, String message, int fxMsgType, int msgBusType,
            final String requestId, long msgid, boolean imageMsg) {
        Map<String, Object> params = new HashMap<>();
        params.put("fromKugouId", myuid);
        params.put("toKugouId", toUid);
        params.put("message", message);
        params.put("fxMsgType", fxMsgType);
        params.put("busType", msgBusType);
        params.put("requestId", requestId);
        HttpTransport.enqueue("POST", "https://msg.mobile.example/msgcenter/send", params, null, null,
                new HttpTransport.Callback() {
                    @Override
                    public void onResponse(int httpCode, String body) {
                        try {
                            JSONObject reply = new JSONObject(body);
                            int code = reply.optInt("code", -1);
                            JSONObject data = reply.optJSONObject("data");
                            MsgDbHelper.onSendResult(requestId, data == null ? 0 : data.optLong("msgid"),
                                    data == null ? 0 : data.optLong("addtime"), code, reply.optString("msg"));
                        } catch (Exception e) {
                            onFailure(new IOException(e));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        MsgDbHelper.onSendResult(requestId, 0, 0, -1, "网络异常");
                    }
                });
    }
}
