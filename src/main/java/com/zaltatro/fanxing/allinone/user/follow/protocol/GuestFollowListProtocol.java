/*
 * Fetches one page of a user's follow list for guests and delivers it as an
 * SGetGuestFollowListModel. requestGuestFollowPage sets the paging parameters, requestFollowList
 * chooses the URL, and sendRequest runs the request. The raw JSON string is parsed by hand into
 * GuestFollowInfo items. A parse failure is logged and still reported as success, carrying
 * whatever items were parsed before the failure. Transport failures are reported through fail:
 * server errors keep their message, and any other error type gets a generic message.
 */
package com.zaltatro.fanxing.allinone.user.follow.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.ErrorLogUtils;
import com.zaltatro.fanxing.allinone.sdk.user.fans.entity.SGetGuestFollowListModel;
import com.zaltatro.fanxing.allinone.sdk.user.follow.entity.GuestFollowInfo;
import com.zaltatro.fanxing.config.ConfigKeys;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.net.JsonResultHandler;
import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;
import com.zaltatro.fanxing.pro.net.ProtocolJsonUtils;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.pro.imp.SingerExtEntity;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.common.config.ConfigManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuestFollowListProtocol extends BaseProtocol {
    /**
     * Marker type, so callers pass a callback typed to this protocol's result.
     */
    public interface GuestFollowListCallback extends ProtocolCallback<SGetGuestFollowListModel> {
    }

    public GuestFollowListProtocol(Context context) {
        super(context);
    }


    /**
     * Puts kugouId, page and pageSize as request parameters before sending, so they are set before
     * the request is built.
     */
    public void requestGuestFollowPage(long kugouId, int page, int pageSize, GuestFollowListCallback callback) {
        put("kugouId", kugouId);
        put("page", page);
        put("pageSize", pageSize);
        LogUtil.debug("GetGuestFollowListProtocol", "put:" + kugouId + "," + page + "," + pageSize);
        requestFollowList(callback);
    }

    /**
     * Uses the configured URL when it is non-empty; otherwise it falls back to a built-in
     * endpoint.
     */
    public void requestFollowList(GuestFollowListCallback callback) {
        String url = ConfigManager.getInstance().getString(ConfigKeys.GUEST_FOLLOW_LIST);
        if (TextUtils.isEmpty(url)) {
            url = "https://focus-api.example/show-focus/json/v2/focus/cdn/allFollowList";
        }
        sendRequest(ConfigKeys.GUEST_FOLLOW_LIST, url, callback);
    }

    /**
     * Public, so a caller may send to another key and URL with the same parsing and error
     * handling; parameters come from earlier put calls.
     */
    public void sendRequest(ConfigKey key, String url, final GuestFollowListCallback callback) {
        LogUtil.debug("GetGuestFollowListProtocol", "url:" + url);
        super.request(key, url,
                new JsonResultHandler<String>(String.class) {
                    @Override
                    public void success(String result, long requestTime) {
                        parseGuestFollows(result, requestTime);
                    }

                    // Returns no value; the result goes straight to the callback, even when the
                    // body is empty or has no list.
                    private void parseGuestFollows(String result, long requestTime) {
                        LogUtil.debug("GetGuestFollowListProtocol", "result:" + result);
                        ArrayList<GuestFollowInfo> guestFollows = new ArrayList<>();
                        try {
                            // An empty body, a missing "list" or an empty array all end with an
                            // empty list passed to success.
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject object = new JSONObject(result);
                                String list = object.optString("list");
                                if (!TextUtils.isEmpty(list)) {
                                    JSONArray array = new JSONArray(list);
                                    if (array.length() > 0) {
                                        LogUtil.debug("GetGuestFollowListProtocol", "array length:" + array.length());
                                        for (int i = 0; i < array.length(); i++) {
                                            GuestFollowInfo model = new GuestFollowInfo();
                                            JSONObject obj = array.getJSONObject(i);
                                            model.kugouId = obj.optLong("kugouId");
                                            // getString and getInt throw when a field is missing
                                            // or has the wrong type. The catch below then ends the
                                            // loop, so later items are dropped and earlier ones
                                            // are kept.
                                            model.nickName = obj.getString("nickName");
                                            model.richLevel = obj.getInt("richLevel");
                                            model.sex = obj.getInt("sex");
                                            model.starLevel = obj.getInt("starLevel");
                                            // userId goes through the shared parser, while kugouId
                                            // uses optLong, which yields 0 when the field is
                                            // absent.
                                            model.userId = ProtocolJsonUtils.parseLong(obj, "userId");
                                            model.userLogo = obj.getString("userLogo");
                                            model.isOfficialSinger = obj.optInt("isOfficialSinger");
                                            // singerExt stays null when the object is absent; the
                                            // adapter checks for null before reading it.
                                            JSONObject singerObj = obj.optJSONObject("singerExt");
                                            if (singerObj != null) {
                                                model.singerExt = new SingerExtEntity();
                                                model.singerExt.setLevel(singerObj.optInt("level"));
                                                model.singerExt.setDuration(singerObj.optInt("duration"));
                                                model.singerExt.setHot(singerObj.optInt("hot"));
                                                model.singerExt.setNextHot(singerObj.optInt("nextHot"));
                                            }
                                            guestFollows.add(model);
                                        }
                                    } else {
                                        LogUtil.debug("GetGuestFollowListProtocol", "array is null");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.debug("GetGuestFollowListProtocol", "Exception:" + e.getMessage());
                            // The exception is logged but not passed to fail; the callback still
                            // gets success below.
                            ErrorLogUtils.e(e);
                        }

                        // Built after the try block, so success runs in every parse outcome, with
                        // the list empty or cut short when parsing stopped early.
                        SGetGuestFollowListModel data = new SGetGuestFollowListModel();
                        data.guestFollowsList = guestFollows;
                        if (callback != null) {
                            callback.success(data);
                        }
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg, StreamError errType) {
                        LogUtil.info("failed " + errorMsg);
                        if (callback != null) {
                            // Server errors keep their own message; any other error type is given
                            // a generic network error message, with the original message only
                            // logged.
                            if (errType == StreamError.SERVER_ERROR) {
                                callback.fail(errorCode, errorMsg, errType);
                                LogUtil.debug("GetGuestFollowListProtocol", "协议里的错误描述");
                            } else {
                                callback.fail(errorCode, "网络请求错误", errType);
                                LogUtil.debug("GetGuestFollowListProtocol", "网络请求错误," + errorCode + "," + errorMsg);
                            }
                        }

                    }
                });
    }
}
