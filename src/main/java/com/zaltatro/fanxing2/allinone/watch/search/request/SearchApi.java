/*
 * Static entry points for the search home page: recommended anchors by category, the songs being
 * sung in a set of rooms, the search banner, and hot topics used as default content. The anchor,
 * song and topic calls wrap the network callback and reduce every outcome to two cases on small
 * callback interfaces, a data case or onEmpty. As a result, failures, network errors and empty
 * replies look the same to callers. Those wrapped calls accept a null callback and then drop the
 * result, while the banner call passes its callback to the network layer unchanged.
 */
package com.zaltatro.fanxing2.allinone.watch.search.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.common.base.AppEnv;
import com.zaltatro.fanxing.allinone.common.config.AppConstants;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.network.http.ConfigKeys;
import com.zaltatro.fanxing.allinone.network.FxNetwork;
import com.zaltatro.fanxing.allinone.network.callback.JsonCallback;
import com.zaltatro.fanxing.allinone.network.callback.ListCallback;
import com.zaltatro.fanxing.allinone.network.RequestCallbacks.StringCallback;
import com.zaltatro.fanxing.allinone.utils.JsonUtils;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing.allinone.watch.category.entity.ISong;
import com.zaltatro.fanxing.allinone.watch.common.protocol.liveroom.LiveRoomSongProtocol;
import com.zaltatro.fanxing.core.common.http.FxHttpClient;
import com.zaltatro.fanxing.modul.dynamics.entity.TopicFocusListEntity;
import com.zaltatro.fanxing.modul.dynamics.entity.TopicItemEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchBannerEntity;
import com.zaltatro.fanxing2.allinone.watch.search.helper.SearchRequestParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索首页数据接口类
 */
public class SearchApi {

    /**
     * 请求推荐主播数据
     *
     * @param categoryId 分类id
     */
    public static void getHotStars(int categoryId, final AnchorListCallback callback) {
        // Loads the first page only, the same as calling getHotStarsPage with page 1.
        getHotStarsPage(categoryId, 1, callback);
    }

    public static void getHotStarsPage(int channelId, int page, final AnchorListCallback callback) {
        // Parameters come from SearchRequestParams for the channel, with the page number added on
        // top.
        FxHttpClient.newConfigRequest().configKey(ConfigKeys.CATEGORY_STAR_LIST)
                .params(SearchRequestParams.buildRequestParams(channelId))
                .param("page", page)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String json) {
                        // 数据为空或解析失败时使用的错误码
                        Integer errorCode = 200001;
                        // An empty body goes through this callback's own onFail, which ends in
                        // callback.onEmpty.
                        if (TextUtils.isEmpty(json)) {
                            onFail(errorCode, "");
                            return;
                        }
                        List<CategoryAnchorInfo> list = new ArrayList<>();
                        try {
                            JSONObject data = new JSONObject(json);
                            // Only entries whose uiType is "star" are kept, and their data string
                            // is parsed into CategoryAnchorInfo. For example, a list of three
                            // entries with two marked "star" gives onAnchors two anchors. A
                            // missing or empty list still yields onAnchors with an empty list, not
                            // onEmpty.
                            JSONArray array = data.optJSONArray("list");
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    final String uiType = object.optString("uiType");
                                    final String dataStr = object.optString("data");
                                    if (uiType.equals("star")) {
                                        CategoryAnchorInfo info = JsonUtils.fromJson(dataStr, CategoryAnchorInfo.class);
                                        list.add(info);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            onFail(errorCode, "");
                            return;
                        }

                        if (callback != null) {
                            callback.onAnchors(list);
                        }
                    }

                    @Override
                    public void onFail(Integer errorCode, String errorMsg) {
                        if (callback != null) {
                            callback.onEmpty();
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        if (callback != null) {
                            callback.onEmpty();
                        }
                    }
                });
    }

    /**
     * Results of getHotStars and getHotStarsPage. onAnchors receives the parsed list, which may be
     * empty. onEmpty covers an empty body, a parse error, a failure and a network error.
     */
    public interface AnchorListCallback {
        void onAnchors(List<CategoryAnchorInfo> list);
        void onEmpty();
    }

    /**
     * 获取直播间的演唱歌曲信息
     *
     * @param roomIds  直播间id集合
     */
    public static void loadSongRooms(final Context context, Collection<Long> roomIds, final SongMapCallback callback) {
        LiveRoomSongProtocol api = new LiveRoomSongProtocol(context);
        // Fetches songs for the given rooms through LiveRoomSongProtocol, then reindexes the
        // result by room id.
        api.requestSongs(roomIds, 3001, new ListCallback<ISong>() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(Integer errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onEmpty();
                }
            }

            @Override
            public void onSuccess(List<ISong> list) {
                // A null or empty list is reported as onEmpty, the same as a failure.
                if (list == null || list.isEmpty()) {
                    if (callback != null) {
                        callback.onEmpty();
                    }
                    return;
                }
                // Songs are keyed by room id. If two songs share a room id, the later one in the
                // list replaces the earlier one.
                Map<Integer, ISong> map = new HashMap<>();
                for (int i = 0; i < list.size(); i++) {
                    ISong room = list.get(i);
                    map.put(room.getRoomId(), room);
                }
                if (callback != null) {
                    callback.onSongs(map);
                }
            }

            @Override
            public void onNetworkError() {
                if (callback != null) {
                    callback.onEmpty();
                }
            }
        });
    }


    /**
     * onSongs receives a non-empty map from room id to song. onEmpty covers no songs, a failure
     * and a network error.
     */
    public interface SongMapCallback {
        void onSongs(Map<Integer, ISong> map);
        void onEmpty();
    }

    /**
     * 搜索页获取banner
     */
    public static void requestSearchBanner(String searchKey, FxNetwork.ResultCallback<SearchBannerEntity> callback) {
        // Sends platform, keyword and app version as GET parameters. The caller's callback
        // receives the SearchBannerEntity and any error directly.
        FxHttpClient.newRequest().url("https://service1.live.example/pt_search/search/v1/getSearchBanner.json")
                .configKey(ConfigKeys.SEARCH_BANNER)
                .param("platform", AppConstants.PLATFORM)
                .param("keyword", searchKey)
                .param("version", AppEnv.getVersionCode())
                .useGet()
                .execute(callback);
    }

    /**
     * 获取热门话题数据，用于搜索页的默认数据
     */
    public static void requestTopicDetail(Class<? extends Activity> loginActivity, final TopicListCallback callback) {


        // Sends app id, user id, token, platform and version as GET parameters. loginActivity is
        // passed to withActivity unchanged and may be null, as it is from TopicSearchPresenter.
        FxHttpClient.newRequest().url("https://fx1.service.example/fxservice/offline_content/topic/hot/detail")
                .configKey(ConfigKeys.HOT_TOPIC_DETAIL)
                .param("appid", AppConstants.APP_ID)
                .param("pid", GlobalUser.getUserId())
                .param("token", GlobalUser.getToken())
                .param("platform", AppConstants.PLATFORM)
                .param("version", AppEnv.getVersionCode())
                .withActivity(loginActivity)
                .execute(new JsonCallback<TopicFocusListEntity>() {
                    @Override
                    public void onSuccess(TopicFocusListEntity topicFocusListEntity) {
                        // onTopics is called only with a non-empty list. A null entity, a null
                        // list or an empty list all become onEmpty.
                        if (topicFocusListEntity != null && topicFocusListEntity.getList() != null && !topicFocusListEntity.getList().isEmpty()) {
                            if (callback != null) {
                                callback.onTopics(topicFocusListEntity.getList());
                            }
                            return;
                        }
                        if (callback != null) {
                            callback.onEmpty();
                        }
                    }

                    @Override
                    public void onFail(Integer integer, String s) {
                        if (callback != null) {
                            callback.onEmpty();
                        }
                    }

                    @Override
                    public void onNetworkError() {
                        if (callback != null) {
                            callback.onEmpty();
                        }
                    }
                });
    }

    /**
     * Outcome of requestTopicDetail: onTopics for a non-empty list, otherwise onEmpty.
     */
    public interface TopicListCallback {
        void onTopics(List<TopicItemEntity> topics);
        void onEmpty();
    }
}
