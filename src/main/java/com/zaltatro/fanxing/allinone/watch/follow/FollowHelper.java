/*
 * Unfollows a user on behalf of a page. The source given to setSource is kept in one FollowParam
 * that every unfollow reuses. unfollow sends STATE_UNFOLLOWED through FollowProtocol and passes
 * success or failure straight to the caller's Callback.
 */
package com.zaltatro.fanxing.allinone.watch.follow;

import android.content.Context;

import com.zaltatro.fanxing.allinone.watch.follow.entity.FollowParam;
import com.zaltatro.fanxing.pro.protocol.StreamError;

/** Follows or unfollows a user for a page, naming the page as the request's source. */
public class FollowHelper {
    public interface Callback {
        void onSuccess();

        void onFail(int errorCode, String errorMsg, StreamError errorResponse);
    }

    private final Context mContext;
    /**
     * Every call from this helper shares this one param, so a setSource call applies to all later
     * unfollows.
     */
    private final FollowParam mParam = new FollowParam();

    public FollowHelper(Context context) {
        mContext = context;
    }

    public void setSource(String source) {
        mParam.setSource(source);
    }

    public void unfollow(long userId, long followUserId, int subscribe, final Callback callback) {
        new FollowProtocol(mContext).changeFollow(userId, followUserId, FollowManager.STATE_UNFOLLOWED, mParam, new FollowProtocol.Callback() {
            @Override
            public void onSuccess() {
                // callback is invoked without a null check, so it must not be null.
                callback.onSuccess();
            }

            @Override
            public void onFail(int code, String message, StreamError error) {
                callback.onFail(code, message, error);
            }
        });
    }
}
