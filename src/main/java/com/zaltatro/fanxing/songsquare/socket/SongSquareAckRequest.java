/*
 * Builds the acknowledgement socket request for command 202, with a JSON body that holds only that
 * command and an empty binary body.
 */
package com.zaltatro.fanxing.songsquare.socket;

import com.zaltatro.fanxing.allinone.common.socket.client.request.BaseSocketRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SongSquareAckRequest extends BaseSocketRequest {

    @Override
    protected int getCmd() {
        return 202;
    }

    private JSONObject buildJson() {
        JSONObject json = new JSONObject();
        try {
            // Must stay equal to the value getCmd returns.
            json.put("cmd", 202);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    protected JSONObject getJsonBody() {
        return buildJson();
    }

    @Override
    protected byte[] getBody() {
        byte[] body = new byte[0];
        return body;
    }
}
