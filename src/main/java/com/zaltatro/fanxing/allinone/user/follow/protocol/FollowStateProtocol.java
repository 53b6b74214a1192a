/*
 * Asks the server whether the current user follows another user and passes the parsed SGetIsFollow
 * or the error to the caller's callback. The followed user's id is sent as the "userId" parameter,
 * while the userId argument only appears in the debug log. Both success and failure are forwarded
 * only when a callback was given.
 */
package com.zaltatro.fanxing.allinone.user.follow.protocol;

import android.content.Context;
import android.util.Log;

import com.zaltatro.fanxing.allinone.sdk.user.follow.entity.SGetIsFollow;
import com.zaltatro.fanxing.config.ConfigKeys;
import com.zaltatro.fanxing.pro.protocol.BaseProtocol;
import com.zaltatro.fanxing.pro.net.JsonResultHandler;
import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.common.config.ConfigManager;

/**
 * 判断是否关注协议
 */
public class FollowStateProtocol extends BaseProtocol {

    /**
     * Static, so the URL is read from config once, when the class is first loaded; later config
     * changes are not picked up.
     */
    private static final String followStateUrl = ConfigManager.getInstance().getString(ConfigKeys.FOLLOW_STATE);

    public FollowStateProtocol(Context context) {
        super(context);
    }

    /**
     * 获取关注状态
     */
    public void requestFollowState(long userId, long followUserId, final ProtocolCallback<SGetIsFollow> callback) {
        // The request parameter named "userId" carries followUserId.
        put("userId", followUserId);
        Log.d("FollowStateProtocol", "usrId:" + userId + " followUserId:" + followUserId);
        // The config key is passed along with the URL cached above.
        super.request(ConfigKeys.FOLLOW_STATE, followStateUrl, new JsonResultHandler<SGetIsFollow>(SGetIsFollow.class) {
            @Override
            public void success(SGetIsFollow result, long requestTime) {
                LogUtil.debug("success");
                if (callback != null)
                    callback.success(result);
            }

            @Override
            public void fail(int errorCode, String errorMsg, StreamError errType) {
                LogUtil.debug("failed " + errorMsg + " errType:" + errType);
                if (callback != null)
                    callback.fail(errorCode, errorMsg, errType);
            }

        });
    }

}
