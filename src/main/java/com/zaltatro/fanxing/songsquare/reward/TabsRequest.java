/*
 * Loads the tab list in up to two deliveries: the copy saved in Preferences first, then the server
 * copy if it differs. The tabCache field links the two steps. loadCachedTabs or useDefaultTabs
 * fills it, and the server callbacks read it to decide whether to deliver again or fall back to a
 * built-in default list. Non-empty server data is saved back to Preferences for the next call.
 */
package com.zaltatro.fanxing.songsquare.reward;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.common.constant.AppConstants;
import com.zaltatro.fanxing.allinone.common.global.UserInfo;
import com.zaltatro.fanxing.allinone.common.network.http.BaseFxRequest;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKey;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKeys;
import com.zaltatro.fanxing.allinone.common.storage.Preferences;
import com.zaltatro.fanxing.allinone.network.callback.ObjectResponseCallback;
import com.zaltatro.fanxing.songsquare.entity.SongSquareTabModel;
import com.zaltatro.fanxing.songsquare.songchoose.util.GsonUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TabsRequest extends BaseFxRequest {
    /**
     * Set only by loadCachedTabs or useDefaultTabs, never from server data; it persists across
     * calls on the same instance.
     */
    SongSquareTabModel tabCache;

    public TabsRequest(Context context) {
        super(context);
    }

    @Override
    protected FxConfigKey getConfigKey() {
        return FxConfigKeys.REWARD_GET_TABS;
    }

    public void fetchTabs(final RequestCallbacks.ResultListener<SongSquareTabModel> callback) {
        setUseCache(false);
        // Deliver the locally cached tabs first, then refresh them from the server
        if (callback != null) {
            // With a null callback the cache is not read, so tabCache keeps whatever an earlier
            // call left, or null on a fresh instance.
            loadCachedTabs(callback);
        }
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.putOpt("appid", AppConstants.APP_ID);
            jsonObj.putOpt("token", UserInfo.getToken());
            jsonObj.putOpt("pid", UserInfo.getKugouId());
            jsonObj.putOpt("kugouId", UserInfo.getKugouId());
            jsonObj.putOpt("device", getFxDeviceId());
        } catch (JSONException e) {
        }
        requestGet("https://api.example/rewardservice/getTabs", jsonObj, new ObjectResponseCallback<SongSquareTabModel>() {
            @Override
            public void onSuccess(SongSquareTabModel data) {
                // Only a non-empty tab list counts; null data, a null list or an empty list fall
                // to the default branch.
                if (data != null && data.tabList != null && !data.tabList.isEmpty()) {
                    if (TabsRequest.this.tabCache != null) {
                        // With cached tabs already delivered, the server copy goes out only when
                        // equalsObject reports a difference, so the listener sees at most two
                        // deliveries.
                        if (!TabsRequest.this.tabCache.equalsObject(data) && callback != null) {
                            callback.onSuccess(data);
                        }
                    } else {
                        RequestCallbacks.ResultListener resultListener = callback;
                        if (resultListener != null) {
                            resultListener.onSuccess(data);
                        }
                    }
                    String dataStr = GsonUtil.toJson(data);
                    // Saved under the same key that loadCachedTabs reads, even when nothing new
                    // was delivered.
                    Preferences.putString("song_square_tab_date", dataStr);
                } else if (TabsRequest.this.tabCache == null && callback != null) {
                    TabsRequest.this.useDefaultTabs(callback);
                }
            }

            @Override
            public void onNetError() {
                // Defaults are used only when the cache delivered nothing; otherwise the cached
                // delivery stands.
                if (TabsRequest.this.tabCache == null && callback != null) {
                    TabsRequest.this.useDefaultTabs(callback);
                }
            }

            @Override
            public void onFail(Integer code, String errorMsg) {
                if (TabsRequest.this.tabCache == null && callback != null) {
                    TabsRequest.this.useDefaultTabs(callback);
                }
            }
        });
    }

    /**
     * Builds one item with id 1 and empty words, then adds that same object three times, so all
     * three entries refer to one item. Storing the result in tabCache keeps later failures on this
     * instance from delivering the defaults again.
     */
    private void useDefaultTabs(RequestCallbacks.ResultListener<SongSquareTabModel> callback) {
        this.tabCache = new SongSquareTabModel();
        SongSquareTabModel.SongSquareTabItemModel itemModel = new SongSquareTabModel.SongSquareTabItemModel();
        itemModel.id = 1;
        itemModel.name = "全部";
        itemModel.words = "";
        this.tabCache.tabList = new ArrayList<>();
        this.tabCache.tabList.add(itemModel);
        this.tabCache.tabList.add(itemModel);
        this.tabCache.tabList.add(itemModel);
        callback.onSuccess(this.tabCache);
    }

    private void loadCachedTabs(RequestCallbacks.ResultListener<SongSquareTabModel> callback) {
        // Nothing is delivered when no tabs were saved or the stored JSON does not convert to a
        // model.
        String tabJsonData = Preferences.getString("song_square_tab_date", "");
        if (!TextUtils.isEmpty(tabJsonData)) {
            this.tabCache = GsonUtil.fromJson(tabJsonData, SongSquareTabModel.class);
            SongSquareTabModel songSquareTabModel = this.tabCache;
            if (songSquareTabModel != null) {
                callback.onSuccess(songSquareTabModel);
            }
        }
    }
}
