/*
 * Builds the enter-room request for the song-square socket in two encodings, a JSON body and a
 * RoomEnterProto message, both filled from the same fields captured at construction. useAltCmd
 * chooses command 201 or 2201, and getCmd, the JSON "cmd" and the proto cmd all follow it. The
 * user id and token are included only for a logged-in user, and the scheduler token is sent with
 * both encodings.
 */
package com.zaltatro.fanxing.songsquare.socket;

import com.zaltatro.fanxing.allinone.common.base.AppEnv;
import com.zaltatro.fanxing.allinone.common.config.AppConstants;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.socket.client.request.BaseEnterRoomRequest;
import com.zaltatro.fanxing.allinone.common.socket.entity.nano.RoomEnterProto;

import org.json.JSONException;
import org.json.JSONObject;

public class SongSquareRequest extends BaseEnterRoomRequest {
    private boolean useAltCmd;
    private long kugouId;
    private String token;
    private long roomId;
    private String deviceNo;
    private String androidId;
    private int platId;
    private int subPlatId;
    private int appId;
    private int clientVersion;
    private int clientId;
    private int referer;
    private int protocolVersion = 20210601;
    private String socToken;

    public SongSquareRequest(boolean useAltCmd, String socToken) {
        this.useAltCmd = useAltCmd;
        // The same fixed room id that the scheduler request sends as "rid".
        this.roomId = 1999990000L;
        this.socToken = socToken;
        this.referer = 0;
        this.clientVersion = AppEnv.getVersionCode();
        this.platId = AppConstants.platId;
        this.appId = AppConstants.appId;
        this.deviceNo = AppEnv.getDeviceNo();
        this.clientId = AppEnv.getClientId();
        // A zero id leaves kugouId at 0 and token null, so both encodings leave out the user
        // fields.
        if (GlobalUser.getKugouId() != 0) {
            this.kugouId = GlobalUser.getKugouId();
            this.token = GlobalUser.getToken();
        }
    }

    @Override
    protected int getCmd() {
        return useAltCmd ? 201 : 2201;
    }

    @Override
    protected JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            if (useAltCmd) {
                json.put("cmd", 201);
            } else {
                json.put("cmd", 2201);
            }
            json.put("roomid", roomId);
            json.put("appid", appId);
            json.put("deviceNo", deviceNo);
            // putOpt skips a null value, so android_id appears only when it holds a value.
            json.putOpt("android_id", androidId);
            json.put("platid", platId);
            // Sent as a string; for example, version code 512 becomes "512".
            json.put("version", String.valueOf(clientVersion));
            if (kugouId > 0L) {
                json.put("kugouid", kugouId);
                json.put("token", token);
            }
            json.put("referer", referer);
            // subplatid is sent only when it is nonzero, in both encodings.
            if (subPlatId != 0) json.put("subplatid", subPlatId);
            json.put("clientid", clientId);
            json.put("v", protocolVersion);
            // put with a null value removes the key, so a null soctoken is left out of the JSON,
            // while the proto gets an empty string.
            json.put("soctoken", socToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @Override
    protected RoomEnterProto.Request protoRequest() {
        RoomEnterProto.Request request = super.protoRequest();
        if (useAltCmd) {
            request.cmd = 201;
        } else {
            request.cmd = 2201;
        }
        // The int cast keeps the fixed id intact, since 1999990000 is below 2147483647.
        request.roomId = (int) roomId;
        request.appId = appId;
        // Nulls are replaced by empty strings so that no proto string field is null.
        request.deviceNo = deviceNo == null ? "" : deviceNo;
        request.platId = platId;
        request.version = String.valueOf(clientVersion);
        if (kugouId > 0L) {
            request.kugouId = kugouId;
            request.token = token == null ? "" : token;
        }
        request.referer = referer;
        if (subPlatId != 0) {
            request.subPlatId = subPlatId;
        }
        request.clientId = clientId;
        request.protocolVersion = protocolVersion;
        request.socToken = socToken == null ? "" : socToken;

        return request;
    }
}
