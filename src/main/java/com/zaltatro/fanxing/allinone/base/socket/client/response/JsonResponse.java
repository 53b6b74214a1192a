/*
 * Parses one frame's text into a JSONObject on construction, so malformed text throws
 * JSONException and no response is made; getContent keeps the raw string.
 */
package com.zaltatro.fanxing.allinone.base.socket.client.response;

import com.zaltatro.fanxing.allinone.common.socket.agent.AgentResponse;

import org.json.JSONException;
import org.json.JSONObject;

/** A text-framed message: one JSON object with its cmd. */
public class JsonResponse extends SocketResponse implements AgentResponse {
    private final String content;
    private final JSONObject json;

    public JsonResponse(String content) throws JSONException {
        this.content = content;
        this.json = new JSONObject(content);
    }

    public JSONObject getJson() {
        return json;
    }

    public Object getContent() {
        return content;
    }
}
