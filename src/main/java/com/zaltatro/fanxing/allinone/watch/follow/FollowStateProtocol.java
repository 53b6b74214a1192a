/*
 * queryFollowState builds an FxHttpClient request against the address under
 * ConfigKeys.FOLLOW_STATE. userId is its only parameter, and the FollowEntity reply goes to the
 * callback.
 */
package com.zaltatro.fanxing.allinone.watch.follow;

import android.content.Context;

import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing.allinone.watch.follow.entity.FollowEntity;
import com.zaltatro.fanxing.config.ConfigKeys;
import com.zaltatro.fanxing.core.common.http.FxHttpClient;

/** Whether the signed-in user follows userId: {isFollow: 1 yes}. */
public class FollowStateProtocol {
    public FollowStateProtocol(Context context) {
    }

    public void queryFollowState(long userId, ResponseCallback<FollowEntity> callback) {
        FxHttpClient.newRequest().configKey(ConfigKeys.FOLLOW_STATE).param("userId", userId).execute(callback);
    }
}
