/*
 * Fetches a user's paged lists with GET requests. Each load first checks the network and, if there
 * is none, reports failure at once without sending. pageParams builds the id, page and pageSize
 * parameters in insertion order. The MV and song-sheet loads go through send, which casts the
 * reply to the requested type and turns server and network errors into DataCallback.onFail. The
 * live-MV load instead requests raw JSON and hands a ListCallback to CallbackAdapter.
 */
package com.zaltatro.fanxing.user;

import android.content.Context;

import com.google.gson.JsonElement;
import com.zaltatro.fanxing.allinone.network.callback.CallbackAdapter;
import com.zaltatro.fanxing.allinone.network.callback.ListCallback;
import com.zaltatro.fanxing.allinone.sdk.main.mv.FxMvListEntity;
import com.zaltatro.fanxing.allinone.sdk.main.mv.entity.LiveMvInfo;
import com.zaltatro.fanxing.allinone.sdk.main.songsheet.entity.FxSongSheetListEntity;
import com.zaltatro.fanxing.core.common.http.ApiReply;
import com.zaltatro.fanxing.core.common.utils.NetworkUtil;
import com.zaltatro.fanxing.livehall.logic.DataCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A user's MVs, live-show reviews and song sheets, one page at a time.
 */
public class UserProtocolManager {
    private static final String MV_LIST_URL = "https://api.example/fxservice/music/mvList";
    private static final String LIVE_MV_LIST_URL = "https://api.example/fxservice/music/liveMvList";
    private static final String SONG_SHEET_LIST_URL = "https://api.example/fxservice/music/songSheetList";
    private static final UserProtocolManager INSTANCE = new UserProtocolManager();

    public static UserProtocolManager getInstance() {
        return INSTANCE;
    }

    public void loadMvList(Context context, long userId, int page, int pageSize, boolean isSelf, DataCallback<FxMvListEntity> callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callback.onFail(NetworkUtil.NO_NETWORK, NetworkUtil.NO_NETWORK_MSG);
            return;
        }
        Map<String, Object> params = pageParams("userId", userId, page, pageSize);
        // Sent as 1 or 0 rather than as a boolean.
        params.put("isSelf", isSelf ? 1 : 0);
        send(MV_LIST_URL, params, FxMvListEntity.class, callback);
    }

    /** Reports onNoNetwork without asking when the device has no network; each load does the same. */
    public void loadLiveMvList(Context context, long kugouId, int page, int pageSize, ListCallback<LiveMvInfo> callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callback.onNoNetwork();
            return;
        }
        // The reply is requested as a JsonElement and given, together with the list callback, to
        // CallbackAdapter.
        ApiReply.send("GET", LIVE_MV_LIST_URL, pageParams("kugouId", kugouId, page, pageSize), null, null, JsonElement.class,
                new CallbackAdapter(callback));
    }

    public void loadSongSheetList(Context context, long kugouId, int page, int pageSize, DataCallback<FxSongSheetListEntity> callback) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            callback.onFail(NetworkUtil.NO_NETWORK, NetworkUtil.NO_NETWORK_MSG);
            return;
        }
        send(SONG_SHEET_LIST_URL, pageParams("kugouId", kugouId, page, pageSize), FxSongSheetListEntity.class, callback);
    }

    private static Map<String, Object> pageParams(String idName, long id, int page, int pageSize) {
        // LinkedHashMap keeps the order of insertion, e.g. userId, page, pageSize, isSelf for the
        // MV list.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put(idName, id);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return params;
    }

    private static <T> void send(String url, Map<String, Object> params, final Class<T> type, final DataCallback<T> callback) {
        ApiReply.send("GET", url, params, null, null, type, new ApiReply.Listener() {
            @Override
            public void onSuccess(Object data, long serverTime) {
                // Class.cast throws ClassCastException if the reply object is not of the requested
                // type.
                callback.onSuccess(type.cast(data));
            }

            @Override
            public void onServerError(int code, String msg) {
                callback.onFail(code, msg);
            }

            @Override
            public void onNetworkError(String msg) {
                // Network errors carry no server code, so NETWORK_ERROR_CODE is passed, letting
                // callers handle both kinds through onFail.
                callback.onFail(ApiReply.NETWORK_ERROR_CODE, msg);
            }
        });
    }
}
