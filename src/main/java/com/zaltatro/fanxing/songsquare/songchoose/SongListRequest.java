/*
 * Fetches the song list for a keyword with a GET request and passes either the parsed list or the
 * failure code and message to a ResultListener.
 */
package com.zaltatro.fanxing.songsquare.songchoose;

import android.content.Context;

import com.zaltatro.fanxing.allinone.common.network.http.BaseFxRequest;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKey;
import com.zaltatro.fanxing.allinone.network.callback.ListResponseCallback;
import com.zaltatro.fanxing.songsquare.reward.RequestCallbacks;
import com.zaltatro.fanxing.songsquare.songchoose.entity.SongEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** The songs a reward can ask for, matching a keyword (all when empty), most asked first. */
public class SongListRequest extends BaseFxRequest {
    public SongListRequest(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey getConfigKey() {
        return null;
    }

    public void fetchSongs(String keyword, final RequestCallbacks.ResultListener<List<SongEntity>> callback) {
        setUseCache(false);
        JSONObject params = new JSONObject();
        try {
            // put with a non-null string key and a string value does not throw, so the exception
            // is ignored; a null keyword would leave the key out.
            params.put("keyword", keyword);
        } catch (JSONException ignored) {
        }
        requestGet("https://api.example/rewardservice/getSongList", params, new ListResponseCallback<SongEntity>("total", "list") {
            @Override
            public void onListLoaded(int totalCount, List<SongEntity> result) {
                // Only the list reaches the caller; the total count is dropped.
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Integer code, String errorMsg) {
                // The failure code and server message are passed on unchanged.
                callback.onFailure(code, errorMsg);
            }
        });
    }
}
