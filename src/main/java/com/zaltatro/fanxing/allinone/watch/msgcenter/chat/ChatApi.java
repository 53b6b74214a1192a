/*
 * Builds and sends the chat and intimacy requests of the message center. Most request methods fill
 * a JSONObject with their own fields, add the shared device and user fields through
 * addCommonParams, and pass the object to an HttpRequestFactory builder together with the caller's
 * callback. Online status is fetched in chunks of ten. Each chunk's MapResponseCallback writes
 * into one shared result map and removes its chunk from one shared pending list, and the
 * StatusListener is called once that list is empty. Tag deletion splits its pairs into chunks of
 * twenty and sends each chunk through MsgTagApi.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.chat;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zaltatro.fanxing.allinone.adapter.network.entity.ResponseEntity;
import com.zaltatro.fanxing.allinone.base.net.core.RequestHandle;
import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing.allinone.common.base.AppInfo;
import com.zaltatro.fanxing.allinone.common.base.BaseEntity;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.network.http.ConfigKeys;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKey;
import com.zaltatro.fanxing.allinone.common.utils.ListUtils;
import com.zaltatro.fanxing.allinone.network.callback.EntityCallback;
import com.zaltatro.fanxing.allinone.network.callback.EntityListCallback;
import com.zaltatro.fanxing.allinone.network.callback.JsonObjectCallback;
import com.zaltatro.fanxing.allinone.network.callback.StringCallback;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatCardEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ContractListEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.HighLevelLackEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.IntimacyLevelEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.IntimacyLevelRootEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.LevelLackEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgCenterStatusEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.SendIntimacyGiftEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.SenderInfo;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgCacheUtil;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.MsgDbHelper;
import com.zaltatro.fanxing.core.common.http.HttpRequestFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatApi {

    /**
     * 查询关注列表
     */
    public static void fetchFollowList(Class<? extends Activity> clz, int page, int pageSize, final EntityCallback<ContractListEntity> callback) {
        // Sends page and pageSize as given, with no range check; bindActivity ties the request to
        // the passed Activity class, and the FxConfigKey carries two config keys for this
        // endpoint.
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("pageSize", pageSize);
            // addCommonParams catches its own JSONException, so this try only guards the two puts
            // above.
            addCommonParams(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestFactory.create().url("https://api1.service.example/platform/im/chat/service/mobile/user/imFollowList") //移动端查询关注列表
        .get()
        .params(json).bindActivity(clz)
        .configKey(new FxConfigKey("api.fx.im_chat.mobile_follow_list", "show.im_chat.mobile_follow_list"))
        .execute(callback);
    }

    /**
     * 查询关注列表
     */
    public static void fetchFollowListPage(Class<? extends Activity> clz, int page, int pageSize, final EntityCallback<ContractListEntity> callback) {
        // Builds the same request as fetchFollowList, with the same URL, parameters and config
        // keys.
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("pageSize", pageSize);
            addCommonParams(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestFactory.create().url("https://api1.service.example/platform/im/chat/service/mobile/user/imFollowList") // 移动端查询关注列表
        .get()
        .params(json).bindActivity(clz)
        .configKey(new FxConfigKey("api.fx.im_chat.mobile_follow_list", "show.im_chat.mobile_follow_list"))
        .execute(callback);
    }

    /**
     * 批量获取kugouId对应的在线状态数据，如果kugouIds数量大于10，会拆分为10/次来进行多次请求，结果会全部保存在一个HashMap<k,v>中，
     * 全部请求结束后才返回给外部调用者
     * @param kugouIds 查询状态的kugouId列表
     * @param listener 全部请求结束后的回调，结果以kugouId为键存放在Map中
     */
    public static void fetchStatusBatched(final List<String> kugouIds, final StatusListener listener) {
        // A null or empty list returns at once, so the listener is never called in that case.
        if (ListUtils.isEmpty(kugouIds)) {
            return;
        }

        // The chunk count is the ceiling of size/10. For 23 ids, 23 % 10 is 3, so loopCount is 2 +
        // 1 = 3, and the chunks cover indexes 0–9, 10–19 and 20–22.
        int size = kugouIds.size();
        final int loopCount;
        if(size % 10 == 0) {
            loopCount = size / 10;
        } else {
            loopCount = size / 10 + 1;
        }

        // serialRequests holds the chunks still waiting for a reply, and resultEntities gathers
        // the statuses from all chunks; both are shared by every callback of this call, and the
        // listener fires when the last chunk leaves serialRequests.
        final List<List<String>> serialRequests = new ArrayList<List<String>>();
        final HashMap<String, MsgCenterStatusEntity> resultEntities = new HashMap<String, MsgCenterStatusEntity>();

        for (int i = 0; i < loopCount; i++) {
            final List<String> tempList;
            // Every chunk except the last has exactly ten ids; the last runs to size, which also
            // covers sizes that are a multiple of ten. subList returns views backed by kugouIds,
            // so structural changes to that list while requests are pending would affect them.
            if(i != loopCount -1) {
                tempList = kugouIds.subList(i * 10, i * 10 + 10);
            } else {
                tempList = kugouIds.subList(i*10, size);
            }
            serialRequests.add(tempList);

            // Each chunk is added to serialRequests before its own request is posted, so its
            // callback can find and remove it.
            postStatusRequest(kugouIds, serialRequests, tempList, listener, resultEntities);
        }
    }

    /**
     * Posts one status request for kugouIdList; each of its callbacks removes that chunk from
     * serialRequests. kugouIds is only passed through to the listener.
     */
    private static void postStatusRequest(final List<String> kugouIds, final List<List<String>> serialRequests, final List<String> kugouIdList, final StatusListener listener, final Map<String, MsgCenterStatusEntity> resultEntities) {
        StringBuilder kugouIdStr = new StringBuilder();

        // Joins the ids with commas and skips repeats. Prefixing a comma and matching ",id,"
        // matches whole ids only, so ["12","2","12"] becomes "12,2,", with the trailing comma
        // kept.
        for (String kugouId : kugouIdList) {
            if (!("," + kugouIdStr).contains("," + kugouId + ",")) {
                kugouIdStr.append(kugouId);
                kugouIdStr.append(",");
            }
        }

        JSONObject params = new JSONObject();
        try {
            params.put("kugouIds", kugouIdStr.toString());
            // addCommonParams below puts app and _t again, and its values replace these, so _t is
            // sent as a long.
            params.put("app", MsgCenterHelper.getApp());
            params.put("_t", String.valueOf(System.currentTimeMillis()));
            addCommonParams(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequestFactory.create().url("https://api1.service.example/platform/im/chat/service/mobile/list/status") //移动端查询在线状态
        .get()
        .params(params)
        .configKey(new FxConfigKey("api.fx.im_chat.mobile_list_status"))
        .execute(new MapResponseCallback<MsgCenterStatusEntity>() {
            // A successful chunk merges its map into the shared results. If it is the last pending
            // chunk, ids of this chunk that are missing from the reply get an empty
            // MsgCenterStatusEntity before the listener receives the whole map; only this chunk's
            // ids are filled this way.
            @Override
            public void onMapResult(Map<String, MsgCenterStatusEntity> data) {
                resultEntities.putAll(data);

                // remove(Object) drops the first pending list that equals this chunk, comparing
                // the lists element by element.
                serialRequests.remove(kugouIdList);

                if (ListUtils.isEmpty(serialRequests)) {
                    // With a null listener the chunk is still removed, but no result is delivered.
                    if (listener != null) {

                        for (String kugouId : kugouIdList) {
                            if (!data.containsKey(kugouId)) {
                                resultEntities.put(kugouId, new MsgCenterStatusEntity());
                            }
                        }

                        listener.onStatusLoaded(kugouIds, resultEntities);
                    }
                }
            }

            // A network error also counts the chunk as finished, so the listener still fires; the
            // ids of this chunk are simply absent from resultEntities.
            public void onNetworkError() {
                serialRequests.remove(kugouIdList);

                if (ListUtils.isEmpty(serialRequests)) {
                    if (listener != null) {
                        listener.onStatusLoaded(kugouIds, resultEntities);
                    }
                }
            }

            // Follows the same bookkeeping as onNetworkError; errorCode and errorMsg are not
            // passed on to the listener.
            @Override
            public void onFail(Integer errorCode, String errorMsg) {
                serialRequests.remove(kugouIdList);

                if (ListUtils.isEmpty(serialRequests)) {
                    if (listener != null) {
                        listener.onStatusLoaded(kugouIds, resultEntities);
                    }
                }
            }
        });
    }

    /**
     * 查询粉丝列表
     */
    public static void fetchFansList(Class<? extends Activity> clz, int page, int pageSize, final EntityCallback<ContractListEntity> callback) {
        // Sends the same paging fields as the follow list requests, to the fans list endpoint with
        // its own config keys.
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("pageSize", pageSize);
            addCommonParams(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestFactory.create().url("https://api1.service.example/platform/im/chat/service/mobile/user/imFansList") //移动端查询粉丝列表
        .get()
        .params(json).bindActivity(clz)
        .configKey(new FxConfigKey("api.fx.im_chat.mobile_fans_list", "show.im_chat.mobile_fans_list"))
        .execute(callback);
    }

    /**
     * 查询粉丝列表
     */
    public static void fetchFansListPage(Class<? extends Activity> clz, int page, int pageSize, final EntityCallback<ContractListEntity> callback) {
        // Builds the same request as fetchFansList.
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("pageSize", pageSize);
            addCommonParams(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestFactory.create().url("https://api1.service.example/platform/im/chat/service/mobile/user/imFansList") //移动端查询粉丝列表
        .get()
        .params(json).bindActivity(clz)
        .configKey(new FxConfigKey("api.fx.im_chat.mobile_fans_list", "show.im_chat.mobile_fans_list"))
        .execute(callback);
    }

    /**
     * 批量获取用户信息
     */
    public static void fetchUserInfos(String kugouIds, EntityListCallback<SenderInfo> callback) {
        // kugouIds is sent as one string exactly as given, so the caller must join the ids
        // beforehand; unlike most requests here, this one is a POST to another host.
        JSONObject json = new JSONObject();
        try {
            json.put("kugouIds", kugouIds);
            addCommonParams(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestFactory.create().url("https://api.service.example/mfx-user/user/getUserInfos") //获取用户信息
        .post()
        .params(json)
        .configKey(new FxConfigKey("api.fx.user.get_user_infos", "show.user.get_user_infos"))
        .execute(callback);
    }

    /**
     * 批量删除消息标签
     * @param pairs tag与msgId组成的pair列表，每20个一组分批上传，举个例子：pairs有40个成员，就会被分做两次上传
     */
    public static void deleteTagsBatched(final long kugouId, List<Pair<String, String>> pairs) {
        // Null or empty pairs return before any MsgTagApi is created.
        if (ListUtils.isEmpty(pairs)) {
            return;
        }

        // A single MsgTagApi, built on the application context, sends every chunk.
        MsgTagApi api = new MsgTagApi(AppInfo.getContext());

        // The chunk count is the ceiling of size/20: 45 pairs give 45/20 + 1 = 3 chunks, of 20, 20
        // and 5 pairs.
        int size = pairs.size();
        final int loopCount;
        if(size % 20 == 0) {
            loopCount = size / 20;
        } else {
            loopCount = size / 20 + 1;
        }
        for (int i = 0; i < loopCount; i++) {
            final List<Pair<String, String>> tempList;
            if(i != loopCount -1) {
                tempList = pairs.subList(i * 20, i * 20 + 20);
            } else {
                tempList = pairs.subList(i*20, size);
            }

            // Each chunk goes out with a null callback, so the caller gets no report of success or
            // failure.
            api.deleteMsgTags(kugouId, tempList, null);
        }
    }

    /**
     * 删除消息标签
     * @param pairs a list of Pair which contains tag and msgId
     */
    public static void deleteTags(long kugouId, List<Pair<String, String>> pairs, StringCallback callback) {
        // Hands all pairs to MsgTagDeleteApi in one call, with no chunking, and passes the
        // caller's callback along.
        new MsgTagDeleteApi(AppInfo.getContext()).delete(kugouId, pairs, callback);
    }

    /**
     * 聊天卡片
     */
    public static void fetchChatCard(final long chatId, final EntityCallback<ChatCardEntity> callback) {
        JSONObject json = new JSONObject();
        try {
            // chatId is sent under the name toKugouId; this request is not bound to an Activity.
            json.put("toKugouId", chatId);
            addCommonParams(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequestFactory.create()
        .url("https://api1.service.example/platform/im/chat/service/mobile/user/chatcard")
        .get()
        .params(json)
        .configKey(new FxConfigKey("api.fx.im_chat.mobile_user_chat_card", "show.mobile_user_chat_card"))
        .execute(callback);
    }

    /**
     * 获取当前用户的聊天开关配置
     */
    public static void fetchChatSwitch(Class<? extends Activity> activity, final long chatId, int enterType, final ResponseCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("toKugouId", chatId);
            json.put("enterType", enterType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called outside the try because addCommonParams catches its own JSONException.
        addCommonParams(json);
        HttpRequestFactory.create()
        .url("https://api1.service.example/platform/im/chat/service/mobile/chatSwitch") // 获取配置
        .configKey(ConfigKeys.IM_CHAT_SWITCH)
        .get().bindActivity(activity)
        .params(json)
        .execute(callback);
    }

    /**
     * 获取亲密度规则配置列表
     */
    public static void fetchIntimacyRuleList(final EntityCallback<IntimacyLevelRootEntity> callback) {
        JSONObject json = new JSONObject();
        // No request-specific fields are added; only the common parameters are sent.
        addCommonParams(json);
        HttpRequestFactory.create()
        .url("https://api1.service.example/platform/im/chat/service/mobile/intimacyLevel/getRuleList")
        .configKey(ConfigKeys.IM_INTIMACY_RULE_LIST)
        .get()
        .params(json)
        .execute(callback);
    }

    /**
     * 获取最新的亲密度等级
     */
    public static void fetchIntimacyLevel(final Class<? extends Activity> activity, final long chatId, final EntityCallback<IntimacyLevelEntity> callback) {
        JSONObject json = new JSONObject();
        try {
            // chatId is sent as toKugouId, and the request is bound to the given Activity class.
            json.put("toKugouId", chatId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addCommonParams(json);
        HttpRequestFactory.create().url("https://api1.service.example/platform/im/chat/service/mobile/intimacyLevel/query")
        .configKey(ConfigKeys.IM_INTIMACY_QUERY).get()
        .bindActivity(activity)
        .params(json)
        .execute(callback);
    }

    /**
     * 获取聊天对象的用户信息
     */
    public static void fetchChatUserInfo(final Class<? extends Activity> activity, final long chatId, final JsonObjectCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("toKugouId", chatId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addCommonParams(json);
        HttpRequestFactory.create()
        .url("https://api1.service.example/platform/im/chat/service/mobile/query/chatUserInfo")
        .configKey(ConfigKeys.IM_CHAT_USER_INFO)
        .get().bindActivity(activity)
        .params(json)
        .execute((ResponseCallback) callback);
    }

    /**
     * 上报亲密度等级
     */
    public static void reportIntimacy(final long chatId, final int intimacy, final StringCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("toKugouId", chatId);
            // intimacy is sent as currentLevel; this is a POST, while the intimacy queries use
            // GET.
            json.put("currentLevel", intimacy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addCommonParams(json);
        HttpRequestFactory.create().url("https://api1.service.example/platform/im/chat/service/mobile/intimacyLevel/intimacyReport")
        .configKey(ConfigKeys.IM_INTIMACY_REPORT).post()
        .params(json)
        .execute((ResponseCallback) callback);
    }

    /**
     * 获取亲密度礼物弹窗数据
     */
    public static RequestHandle<ResponseEntity<JsonElement>> fetchIntimacyGiftInfo(
            Class<? extends Activity> activity,
            long toKugouId, int type, StringCallback callback) {
        // Returns the RequestHandle from execute so the caller can keep a reference to the
        // request; this try catches any Exception, not just JSONException.
        JSONObject json = new JSONObject();
        try {
            json.put("toKugouId", toKugouId);
            json.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addCommonParams(json);
        return HttpRequestFactory.create().url("https://api1.service.example/platform/im/chat/service/mobile/intimacyLevel/getIntimacyGiftInfo")
        .get().configKey(new FxConfigKey("api.fx.im_chat.intimacy.get_gift_info"))
        .bindActivity(activity)
        .params(json)
        .execute((ResponseCallback) callback);
    }

    /**
     * 获取亲密度等级宝箱
     */
    public static RequestHandle<ResponseEntity<JsonElement>> fetchIntimacyLevelBox(
            Class<? extends Activity> activity,
        long toKugouId, boolean firstChat, int type, int enterType, StringCallback callback) {
        // firstChat is put as a JSON boolean; type and enterType are passed through unchecked.
        JSONObject json = new JSONObject();
        try {
            json.put("toKugouId", toKugouId);
            json.put("firstChat", firstChat);
            json.put("type", type);
            json.put("enterType", enterType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addCommonParams(json);
        return HttpRequestFactory.create().url("https://api1.service.example/platform/im/chat/service/mobile/intimacyLevel/getIntimacyLevelBox")
        .get().configKey(new FxConfigKey("api.fx.im_chat.intimacy.get_box"))
        .bindActivity(activity)
        .params(json)
        .execute((ResponseCallback) callback);
    }

    /**
     * 赠送默契礼物
     */
    public static void sendIntimacyGift(Class<? extends Activity> activity,
            final long toKugouId, final String hnadselfId, final boolean pay,
            final EntityCallback callback) {
        // hnadselfId is sent as requestId and is also handed to MsgDbHelper when the gift is saved
        // after success.
        JSONObject json = new JSONObject();
        try {
            json.put("toKugouId", toKugouId);
            json.put("requestId", hnadselfId);
            json.put("pay", pay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The time is taken before the request starts, so the saved record carries the sending
        // time, not the reply time.
        final long sendTime = MsgCacheUtil.currentTime();
        addCommonParams(json);
        HttpRequestFactory.create().url("https://api1.service.example/platform/im/chat/service/mobile/intimacyLevel/sendIntimacyGift")
        .post()
        .configKey(new FxConfigKey("api.fx.im_chat.intimacy.send_gift"))
        .bindActivity(activity)
        .params(json)
        .execute(new EntityCallback<SendIntimacyGiftEntity>() {
            // The gift is saved through MsgDbHelper before the caller's onSuccess runs.
            @Override
            public void onSuccess(SendIntimacyGiftEntity entity) {
                MsgDbHelper.saveIntimacyGift(toKugouId, hnadselfId, sendTime, entity);
                if (callback != null) {
                    callback.onSuccess(entity);
                }
            }

            @Override
            public void onFail(Integer errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onFail(errorCode, errorMsg);
                }
            }

            // super.onFinish runs first, then the caller's onFinish.
            @Override
            public void onFinish() {
                super.onFinish();
                if (callback != null) {
                    callback.onFinish();
                }
            }

            // The caller never gets onNetworkError from this request; a network error arrives as
            // onFail with code -1.
            @Override
            public void onNetworkError() {
                if (callback != null) {
                    callback.onFail(-1, "网络异常");
                }
            }
        });
    }

    /**
     * 查询升级所缺的亲密度（等级弹窗或任务弹窗）
     */
    public static RequestHandle<ResponseEntity<JsonElement>> requestLevelLack(Class<? extends Activity> activity,
            long toKugouId, int callback, EntityCallback<LevelLackEntity> entityCallback) {
        // The int parameter named callback is sent as a request field called callback; it is not a
        // listener. No configKey is set on this request.
        JSONObject json = new JSONObject();
        try {
            json.put("toKugouId", toKugouId);
            json.put("callback", callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addCommonParams(json);
        return HttpRequestFactory.create().url("https://api1.service.example/platform/im/chat/service/mobile/intimacyLevel/levelLack")
        .get().bindActivity(activity)
        .params(json)
        .execute(entityCallback);
    }

    /**
     * 查询高等级升级任务
     */
    public static RequestHandle<ResponseEntity<JsonElement>> requestHighLevelLack(Class<? extends Activity> activity,
            long toKugouId, boolean callPage, int type, int sourceType, EntityCallback<HighLevelLackEntity> entityCallback) {
        // callPage goes as a JSON boolean, and type and sourceType as ints; like requestLevelLack,
        // it sets no configKey.
        JSONObject json = new JSONObject();
        try {
            json.put("toKugouId", toKugouId);
            json.put("callPage", callPage);
            json.put("type", type);
            json.put("sourceType", sourceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addCommonParams(json);
        return HttpRequestFactory.create().url("https://api1.service.example/platform/im/chat/service/mobile/intimacyLevel/highLevelLack")
        .get().bindActivity(activity)
        .params(json)
        .execute(entityCallback);
    }

    /**
     * 分享上报
     */
    public static void reportShare(Class<? extends Activity> activity, final long fromKuGouId, StringCallback callback) {
        // fromKuGouId is sent as fromKid in a POST to the multiparty share report endpoint, a
        // different service from the chat requests.
        JSONObject json = new JSONObject();
        try {
            json.put("fromKid", fromKuGouId);
            addCommonParams(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestFactory.create().url("https://api.service.example/platform/multiparty/partyService/game/shareReport")
        .post().params(json)
        .bindActivity(activity)
        .configKey(new FxConfigKey("api.fx.multi_party.share_report", "show.multi_party.share_report")).execute((ResponseCallback) callback);
    }

    /**
     * 获取语音升级提示
     */
    public static void fetchVoiceUpgradeTips(long kugouId, int enterType, final StringCallback callback) {
        // kugouId here is the target user and goes out as toKugouId; the current user's id is
        // added by addCommonParams under kugouId.
        JSONObject json = new JSONObject();
        try {
            json.put("toKugouId", kugouId);
            json.put("enterType", enterType);
            addCommonParams(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpRequestFactory.create().url("https://api1.service.example/platform/im/chat/service/mobile/getVoiceUpgrageTips")
                .post()
                .params(json)
                .configKey(ConfigKeys.IM_VOICE_UPGRADE_TIPS)
                .execute((ResponseCallback) callback);
    }

    /**
     * Adds the device, user and app fields that the requests of this class carry. put replaces
     * earlier values under the same key, so these values win over any caller field with one of
     * these names. kugouId and pid hold the same user id, appId and appid the same app id, and _t
     * the current time in milliseconds.
     */
    private static void addCommonParams(JSONObject json) {
        try {
            json.put("std_plat", AppInfo.getStdPlat());
            json.put("std_imei", AppInfo.getImei());
            json.put("android_id", AppInfo.getAndroidId());
            json.put("kugouId", GlobalUser.getKugouId());
            json.put("pid", GlobalUser.getKugouId());
            json.put("appId", AppInfo.getAppId());
            json.put("appid", AppInfo.getAppId());
            json.put("token", GlobalUser.getToken());
            json.put("platform", AppInfo.getPlatform());
            json.put("version", AppInfo.getVersion());
            json.put("app", MsgCenterHelper.getApp());
            json.put("_t", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 聊天接口用于错误码的判断
     * @param errorCode
     */
    public static boolean isKnownErrorCode(int errorCode) {
        // Returns true only for the seven codes listed; any other code, zero included, returns
        // false.
        switch (errorCode) {
        case -10333003:
        case 5000001:
        case 100000:
        case 11040004:
        case 11040005:
        case 100035001:
        case 100035054:
            return true;
        }

        return false;
    }

    /**
     * Receives the original kugouIds list and a map from id to status once every chunk of one
     * fetchStatusBatched call has finished.
     */
    public interface StatusListener {
        public void onStatusLoaded(List<String> kugouIds, Map<String, MsgCenterStatusEntity> resultEntities); // 在线状态的全部请求结束后回调
    }

    /**
     * 将返回的JSON对象按key逐项解析为T类型实体，组成Map回调
     */
    abstract static class MapResponseCallback<T extends BaseEntity> implements StringCallback {

        /**
         * Expects a top-level JSON object whose values are all objects, converts each value to T
         * with Gson and keeps its key. An empty body or any parse problem ends in onFail(200001,
         * ...), and onMapResult is then skipped.
         */
        @Override
        public void onSuccess(String json) {
            if (TextUtils.isEmpty(json)) {
                onFail(200001, "数据异常");
                return;
            }
            Gson gson = new Gson();
            Map<String, T> data;
            try {
                // T is read from the subclass's generic superclass, so this works only for a
                // subclass that names T, such as the anonymous new
                // MapResponseCallback<MsgCenterStatusEntity>() above. A raw subclass yields a
                // plain Class, and the exception thrown below ends in onFail.
                Type superClass = getClass().getGenericSuperclass();
                if (superClass instanceof Class) {
                    throw new RuntimeException("Missing type parameter.");
                }
                Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
                JSONObject object = new JSONObject(json);
                // An empty object {} produces an empty map and still reaches onMapResult.
                data = new HashMap<String, T>(object.length());
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getJSONObject throws if any value is not an object, which fails the whole
                    // reply rather than skipping that key.
                    data.put(key, gson.fromJson(object.getJSONObject(key).toString(), type));
                }
            } catch (Exception e) {
                e.printStackTrace();
                onFail(200001, "数据异常");
                return;
            }
            onMapResult(data);
        }

        public abstract void onMapResult(Map<String, T> data);

    }
}
