/*
 * Requests a page of the signed-in user's friend list, 80 entries per page, and parses the raw
 * JSON by hand into a MyFriendsListModel. The user id comes from GlobalUser, and the URL falls
 * back to a built-in endpoint when config has none. Each field is read with lenient getters, and
 * icons and logos are mapped to CDN URLs. Any exception during parsing is logged and the model is
 * still delivered to success; transport errors go unchanged to fail.
 */
package com.zaltatro.fanxing.allinone.user.follow.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.ErrorLogUtils;
import com.zaltatro.fanxing.allinone.user.follow.entity.MyFriendModel;
import com.zaltatro.fanxing.allinone.user.follow.entity.MyFriendsListModel;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.config.ConfigKeys;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.net.JsonResultHandler;
import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;
import com.zaltatro.fanxing.pro.net.ProtocolJsonUtils;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.allinone.watch.category.entity.PartyRoomStatus;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.common.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取好友列表V2协议
 */
public class MyFriendsListProtocol extends BaseProtocol {
    /**
     * Used both to look up the URL and to tag the request.
     */
    private static final ConfigKey friendListKey = ConfigKeys.MY_FRIENDS_LIST;

    public MyFriendsListProtocol(Context context) {
        super(context);
    }

    /**
     * 获取好友列表
     */
    public void requestMyFriends(int page, final MyFriendsListCallback callback) {
        // The request is always for the globally signed-in user, so there must be one when this is
        // called.
        put("userId", GlobalUser.getUserId());
        put("page", page);
        // Fixed page size; the page argument is the only paging value a caller controls.
        put("pageSize", 80);
        String myFriendsListUrl = ConfigManager.getInstance().getString(friendListKey);
        // An empty config value falls back to the built-in endpoint.
        if (TextUtils.isEmpty(myFriendsListUrl)) {
            myFriendsListUrl = "https://focus-api.example/show-focus/json/v2/focus/normalFollowList";
        }
        super.request(friendListKey, myFriendsListUrl, new JsonResultHandler<String>(String.class) {
            @Override
            public void success(String result, long requestTime) {
                parseFriends(result, requestTime);
            }

            @Override
            public void fail(int errorCode, String errorMsg, StreamError errType) {
                if (callback != null) {
                    callback.fail(errorCode, errorMsg, errType);
                }
            }

            // requestTime is received but not used in parsing.
            private void parseFriends(String result, long requestTime) {
                MyFriendsListModel model = new MyFriendsListModel();
                List<MyFriendModel> list = new ArrayList<MyFriendModel>();
                try {
                    JSONObject object = new JSONObject(result);
                    // count is read before the list, so it survives when reading the list throws
                    // below.
                    model.count = object.optInt("count");
                    // getJSONArray throws when "list" is missing or not an array. The catch then
                    // delivers an empty list with count still set.
                    JSONArray array = object.getJSONArray("list");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            MyFriendModel friend = new MyFriendModel();
                            friend.addTime = ProtocolJsonUtils.parseLong(obj, "addTime");
                            friend.fansCount = obj.optInt("fansCount");
                            friend.followCount = obj.optInt("followCount");
                            friend.followUserId = ProtocolJsonUtils.parseLong(obj, "followUserId");
                            friend.isEach = obj.optInt("isEach");
                            friend.isHasView = obj.optInt("isHasView");
                            friend.isLive = obj.optInt("isLive");
                            friend.nickName = obj.optString("nickName");
                            // Icon and logo strings become CDN URLs here, so consumers get
                            // ready-to-load URLs.
                            friend.richIcon = CdnUrlUtils.toCdnUrl(obj.optString("richIcon"));
                            friend.richLevel = obj.optInt("richLevel");
                            friend.roomId = ProtocolJsonUtils.parseLong(obj, "roomId");
                            friend.starIcon = CdnUrlUtils.toCdnUrl(obj.optString("starIcon"));
                            friend.starLevel = obj.optInt("starLevel");
                            friend.userId = ProtocolJsonUtils.parseLong(obj, "userId");
                            friend.userLogo = CdnUrlUtils.toCdnUrl(obj.optString("userLogo"));
                            friend.kugouId = ProtocolJsonUtils.parseLong(obj, "kugouId");
                            // partyRoom is parsed from its nested JSON string by the shared
                            // helper.
                            friend.partyRoom = (PartyRoomStatus) ProtocolJsonUtils.fromJson(obj.optString("partyRoom"), PartyRoomStatus.class);
                            list.add(friend);
                        }
                    }
                } catch (Exception e) {
                    // Parse failures are only logged; the callback is not told that the data is
                    // partial.
                    ErrorLogUtils.e(e);
                }
                // Assigned after the try block, so items parsed before an exception are kept and
                // success is still called.
                model.friendList = list;
                if (callback != null) {
                    callback.success(model);
                }
            }
        });
    }


    /**
     * Marker type binding the callback to MyFriendsListModel.
     */
    public interface MyFriendsListCallback extends ProtocolCallback<MyFriendsListModel> {

    }
}
