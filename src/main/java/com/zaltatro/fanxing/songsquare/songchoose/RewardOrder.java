/*
 * Sends a reward order through RewardApi. On success it fetches the new reward's detail and starts
 * FragmentSwipeBackActivity hosting the awarding page that RewardConfigs maps to the reward's
 * type. Failures surface on the calling activity: the low-balance code opens a recharge prompt, a
 * network error shows a fixed message, and anything else shows the server text. Each toast, dialog
 * or page launch first checks that the activity is not finishing, since the replies arrive
 * asynchronously.
 */
package com.zaltatro.fanxing.songsquare.songchoose;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;
import com.zaltatro.fanxing.songsquare.RewardConfigs;
import com.zaltatro.fanxing.songsquare.entity.RewardModel;
import com.zaltatro.fanxing.songsquare.hunting.FxSQAChoiceFragment;
import com.zaltatro.fanxing.songsquare.hunting.TipDialogHelper;
import com.zaltatro.fanxing.songsquare.reward.RequestCallbacks;
import com.zaltatro.fanxing.songsquare.reward.RewardApi;
import com.zaltatro.fanxing.songsquare.reward.RewardDetailRequest;
import com.zaltatro.fanxing.songsquare.songchoose.entity.SongTicketCoupon;
import com.zaltatro.fanxing.songsquare.songchoose.protocol.base.ResultCallback;

/**
 * Places a reward order (the server takes the coins from the balance) and opens the new reward's
 * awarding page; a balance too low for it offers a recharge.
 */
public final class RewardOrder {
    /** The server's answer when the balance does not cover the reward. */
    public static final int CODE_LOW_BALANCE = 1150102;
    /**
     * The recharge activity is named as a string and started through setClassName.
     */
    private static final String RECHARGE_PAGE = "com.zaltatro.fanxing.recharge.activity.RechargeActivity";

    private RewardOrder() {
    }

    /** coupon: the song ticket the order uses, or null. */
    public static void place(final Activity activity, int amount, String remark, SongTicketCoupon coupon, final int rewardType) {
        // The callback receives the new reward's id, which openAwarding uses to fetch its detail.
        RewardApi.rewardOrder(amount, remark, coupon, new ResultCallback<Long>() {
            @Override
            public void onSuccess(Long rewardId) {
                openAwarding(activity, rewardId, rewardType);
            }

            @Override
            public void onFail(int code, String msg, StreamError error) {
                if (activity.isFinishing()) {
                    return;
                }
                // Only this code offers recharge; every button dismisses the dialog, and only the
                // positive button opens the recharge page.
                if (code == CODE_LOW_BALANCE) {
                    new TipDialogHelper(activity).showLowBalancePrompt(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                activity.startActivity(new Intent().setClassName(activity, RECHARGE_PAGE));
                            }
                        }
                    });
                } else {
                    // NET_ERROR replaces the server message with a fixed network-failure text.
                    ToastUtils.show(activity, error == StreamError.NET_ERROR ? "网络连接失败，请稍后重试" : msg, 0);
                }
            }
        });
    }

    private static void openAwarding(final Activity activity, long rewardId, int rewardType) {
        new RewardDetailRequest(activity).fetchReward(rewardId, rewardType, new RequestCallbacks.ResultListener<RewardModel>() {
            @Override
            public void onFailure(int code, String message) {
                if (activity.isFinishing()) {
                    return;
                }
                // A null or empty message falls back to the network-failure text.
                ToastUtils.show(activity, message != null && message.length() > 0 ? message : "网络连接失败，请稍后重试", 0);
            }

            @Override
            public void onSuccess(RewardModel reward) {
                // The page is chosen by the fetched reward's own rewardType; an unmapped type or a
                // finishing activity opens nothing.
                Class<?> page = RewardConfigs.awardingFragmentFor(reward.rewardType);
                if (page == null || activity.isFinishing()) {
                    return;
                }
                Intent intent = new Intent(activity, FragmentSwipeBackActivity.class);
                Bundle args = new Bundle();
                // Parcelled under KEY_REWARD_MODEL, the key defined by FxSQAChoiceFragment.
                args.putParcelable(FxSQAChoiceFragment.KEY_REWARD_MODEL, reward);
                intent.putExtras(args);
                // EXTRA_CLASS names the fragment class the swipe-back activity hosts.
                intent.putExtra(FragmentSwipeBackActivity.EXTRA_CLASS, page.getName());
                intent.putExtra("EXTRA_FROM_ACTIVITY", true);
                activity.startActivity(intent);
            }
        });
    }
}
