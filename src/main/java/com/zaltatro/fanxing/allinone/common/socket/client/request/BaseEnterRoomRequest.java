/*
 * An enter-room command whose JSON form and binary body both come from overridable builders. By
 * default the JSON is an empty object and the body is an all-default RoomEnterProto.Request, which
 * encodes to 26 bytes.
 */
package com.zaltatro.fanxing.allinone.common.socket.client.request;

import com.google.protobuf.nano.MessageNano;
import com.zaltatro.fanxing.allinone.common.socket.entity.nano.RoomEnterProto;

import org.json.JSONObject;

/** Enter-room command: JSON on the text framing, RoomEnterProto.Request on the binary ones. */
public abstract class BaseEnterRoomRequest extends BaseSocketRequest {
    protected JSONObject toJson() {
        return new JSONObject();
    }

    protected RoomEnterProto.Request protoRequest() {
        return new RoomEnterProto.Request();
    }

    @Override
    protected JSONObject getJsonBody() {
        return toJson();
    }

    @Override
    protected byte[] getBody() {
        return MessageNano.toByteArray(protoRequest());
    }
}
