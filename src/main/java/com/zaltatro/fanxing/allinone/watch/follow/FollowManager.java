/*
 * Both public methods go through the private change method, which drops invalid or self targets
 * before any request is made.
 */
package com.zaltatro.fanxing.allinone.watch.follow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.zaltatro.fanxing.allinone.watch.follow.entity.FollowParam;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.follow.FxFollowEvent;
import com.zaltatro.fanxing.pro.protocol.StreamError;

import de.greenrobot.event.EventBus;

/**
 * Follows or unfollows a user for the signed-in user through FollowProtocol. On success
 * FollowEvent and FxFollowEvent carry the new state (1 followed, 0 not); with showTip the outcome
 * is also toasted.
 */
public final class FollowManager {
    public static final int STATE_FOLLOWED = 1;
    public static final int STATE_UNFOLLOWED = 0;

    private FollowManager() {
    }

    public static void follow(Context context, long targetUserId, boolean showTip, FollowParam param) {
        change(context, targetUserId, STATE_FOLLOWED, showTip, param);
    }

    public static void unfollow(Context context, long targetUserId, boolean showTip, FollowParam param) {
        change(context, targetUserId, STATE_UNFOLLOWED, showTip, param);
    }

    /**
     * The callbacks capture the requested state, so the success events report that state rather
     * than one read from the reply.
     */
    private static void change(final Context context, final long targetUserId, final int state, final boolean showTip,
                               FollowParam param) {
        // A non-positive id returns silently, as does the signed-in user's own id: no request, no
        // event and no toast. For example, targetUserId 0 or targetUserId equal to
        // GlobalUser.getUserId() does nothing.
        if (targetUserId <= 0 || targetUserId == GlobalUser.getUserId()) {
            return;
        }
        new FollowProtocol(context).changeFollow(GlobalUser.getUserId(), targetUserId, state, param,
                new FollowProtocol.Callback() {
                    @Override
                    public void onSuccess() {
                        // FollowEvent is posted before FxFollowEvent, and both come before the
                        // toast. Subscribers therefore hear of the change even when showTip is
                        // false.
                        EventBus.getDefault().post(new FollowEvent(state, targetUserId));
                        EventBus.getDefault().post(new FxFollowEvent(state, targetUserId));
                        if (showTip) {
                            toast(context, state == STATE_FOLLOWED ? "关注成功" : "已取消关注");
                        }
                    }

                    @Override
                    public void onFail(int code, String message, StreamError error) {
                        if (showTip) {
                            // A non-empty server message is shown when there is one. Otherwise a
                            // fixed text is picked per state; for example, a failed follow with a
                            // null message shows the follow-failure text.
                            toast(context, !TextUtils.isEmpty(message) ? message
                                    : state == STATE_FOLLOWED ? "关注失败，请稍后重试" : "取消关注失败，请稍后重试");
                        }
                    }
                });
    }

    private static void toast(Context context, String text) {
        // A null context only skips the toast.
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
