/*
 * Shows the MV actor's avatar, name and fan count next to a follow button. updateUserInfo fills
 * the header and, for a logged-in user, queries the current follow state. A click on the button
 * goes through toggleFollow to FollowManager, and the result comes back as a FollowEvent in
 * onEventMainThread. Both paths end in updateFollowState, which decides whether the button is
 * shown, animated or hidden. attachView must run before any of these, because the view fields are
 * null until bindViews fills them.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.base.PageNavigator;
import com.zaltatro.fanxing.allinone.common.helper.ClickGuard;
import com.zaltatro.fanxing.allinone.common.helper.FollowBiReporter;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.DisplayUtils;
import com.zaltatro.fanxing.allinone.common.utils.NetworkUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.common.widget.FollowAnimView;
import com.zaltatro.fanxing.allinone.network.callback.ResponseCallback;
import com.zaltatro.fanxing.allinone.watch.follow.FollowEvent;
import com.zaltatro.fanxing.allinone.watch.follow.FollowStateProtocol;
import com.zaltatro.fanxing.allinone.watch.follow.entity.FollowEntity;
import com.zaltatro.fanxing.allinone.watch.follow.entity.FollowParam;
import com.zaltatro.fanxing.allinone.watch.follow.entity.FollowParamP3Extend;
import com.zaltatro.fanxing.allinone.watch.liveroominone.bi.entity.FxFollowBiP3Entity;
import com.zaltatro.fanxing.allinone.watch.mv.controller.MvController;
import com.zaltatro.fanxing2.R;

/**
 * 用于UI表示关注按钮
 */
public class MvFollowView extends BaseMvView implements View.OnClickListener {
    private ImageView avatarView;
    private TextView nameView;
    private TextView fansView;

    private ImageView followIconView;
    private FollowAnimView followAnimView;

    /**
     * Played on followIconView each time the FollowAnimView animation ends; when it finishes, the
     * icon is hidden again.
     */
    private AnimationSet followAnimSet;

    public MvFollowView(Activity activity, MvController controller) {
        super(activity, controller);
    }

    @Override
    public void attachView(View parent) {
        super.attachView(parent);
        bindViews(parent);
    }

    private void bindViews(View parent) {
        avatarView = (ImageView) parent.findViewById(R.id.mv_avatar);
        nameView = (TextView) parent.findViewById(R.id.mv_name);
        fansView = (TextView) parent.findViewById(R.id.mv_fans);
        parent.findViewById(R.id.mv_user_info).setOnClickListener(this);

        followIconView = (ImageView) parent.findViewById(R.id.mv_follow_icon);
        followAnimView = (FollowAnimView) parent.findViewById(R.id.mv_follow_anim);
        followAnimView.setOnClickListener(this);
        // Animation chain: the button's follow animation ends, then the icon becomes visible and
        // plays followAnimSet, whose end hides the icon and calls finishFollowAnimation.
        followAnimView.setFollowAnimationEndListener(new FollowAnimView.FollowAnimationEndListener() {
            @Override
            public void onFollowAnimationEnd() {
                followIconView.setVisibility(View.VISIBLE);
                followIconView.startAnimation(followAnimSet);
            }
        });

        // The cast requires the mv_follow_icon resource to have a set as its root element.
        followAnimSet = (AnimationSet) AnimationUtils.loadAnimation(mActivity, R.anim.mv_follow_icon);
        followAnimSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                followIconView.setVisibility(View.GONE);
                followAnimView.finishFollowAnimation();
            }
        });
    }

    /**
     * 更新用户信息
     *
     * @param logoUrl 头像URL
     * @param name    昵称
     * @param fansNum 粉丝数
     */
    public void updateUserInfo(String logoUrl, String name, long fansNum) {
        // An empty URL leaves the avatar untouched; the placeholder applies only while a real URL
        // loads.
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageLoader.with(getActivity()).load(logoUrl).asCircle().placeholder(R.drawable.mv_default_avatar)
                    .border(DisplayUtils.dipToPx(getActivity(), 1.5f), getResources().getColor(R.color.mv_avatar_border))
                    .into(avatarView);
        }
        // The name gets an "@" prefix; a null name is shown as "@null" by string concatenation.
        nameView.setText("@" + name);
        fansView.setText(getHostContext().getString(R.string.mv_fans_count, fansNum));
        // Logged-out users get updateFollowState(false, false), which shows the button unfollowed
        // and without animation.
        if (com.zaltatro.fanxing.allinone.common.global.GlobalUser.isLoggedIn()) {
            followUser(getTargetUserId());
        } else {
            updateFollowState(false, false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mv_user_info) {// 查看主播信息
            PageNavigator.openUserPage(getActivity(), getTargetUserId(), 2);

        } else if (id == R.id.mv_follow_anim) {// 关注
            // Checks run in order: click throttle, network (shows a toast), then login (opens the
            // login page). Each failure returns before any follow request is sent.
            if (!ClickGuard.canClick()) return;
            if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                ToastUtils.show(mActivity, "无法连接网络");
                return;
            }
            if (!com.zaltatro.fanxing.allinone.common.global.GlobalUser.isLoggedIn()) {
                PageNavigator.startLogin(getHostContext());
                return;
            }
            // A click always requests a follow, not an unfollow.
            toggleFollow(true);
        }
    }

    /**
     * Resolved like the ids in BaseMvView: the live details' actor user id in live mode, otherwise
     * MvInfo's actorUserId, otherwise 0.
     */
    private long getTargetUserId() {
        return isLiveMode() && getLiveMvDetailsInfo() != null ?
                getLiveMvDetailsInfo().getActorUserId() : (getMvInfo() != null ? getMvInfo().actorUserId : 0);
    }

    /**
     * 查询关注状态
     */
    private void followUser(long followedId) {
        // No request is sent when logged out or when no target was resolved (id 0).
        if (com.zaltatro.fanxing.allinone.common.global.GlobalUser.isLoggedIn() && followedId > 0) {
            new FollowStateProtocol(getActivity()).queryFollowState(followedId,
                    new ResponseCallback<FollowEntity>() {
                        @Override
                        public void onNetworkError() {
                        }

                        @Override
                        public void onSuccess(FollowEntity followEntity) {
                            // The response can arrive after the host is gone; returning early
                            // avoids touching detached views. Network errors and failures leave
                            // the button unchanged.
                            if (isHostInvalid()) return;
                            // Passing false for isFollow means an already-followed user has the
                            // button hidden at once, without the animation.
                            if (followEntity != null)
                                updateFollowState(false, followEntity.isFollow == 1);
                        }

                        @Override
                        public void onFail(Integer errorCode, String errorMessage) {
                        }
                    });
        }
    }

    /**
     * 关注主播
     */
    private void toggleFollow(boolean isFollow) {
        // Same target resolution as getTargetUserId.
        long targetId = isLiveMode() && getLiveMvDetailsInfo() != null ?
                getLiveMvDetailsInfo().getActorUserId() : (getMvInfo() != null ? getMvInfo().actorUserId : 0);
        FxFollowBiP3Entity fxFollowBiP3Entity = new FxFollowBiP3Entity(targetId);
        // The BI report with source mv_playpage_btn is sent before the follow request, whether or
        // not the request succeeds.
        FollowBiReporter.report("mv_playpage_btn", false, fxFollowBiP3Entity);
        FollowParamP3Extend extend = new FollowParamP3Extend();
        FollowParam followParam = new FollowParam();
        followParam.setSource("mv_playpage_btn");// 指定其他来源
        followParam.setRoomRecomJson(com.zaltatro.fanxing.allinone.watch.follow.entity.FollowParamHelper.getRoomRecomJson());
        followParam.setBiP3(com.zaltatro.fanxing.allinone.watch.follow.entity.FollowParamHelper.buildBiP3(extend));
        followParam.setAutoFollow(false);
        followParam.setFxFollowBiP3Entity(fxFollowBiP3Entity);
        if (isFollow) {
            com.zaltatro.fanxing.allinone.watch.follow.FollowManager.follow(getHostContext(), targetId,
                    true,
                    followParam);
        } else {
            com.zaltatro.fanxing.allinone.watch.follow.FollowManager.unfollow(getHostContext(), targetId,
                    true,
                    followParam);
        }
    }

    /**
     * 关注/取消关注结果
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(FollowEvent event) {
        // Events for other users are ignored, so only follows of this MV's actor change the
        // button.
        if (event != null && event.userId == getTargetUserId()) {
            // isFollow is true here, so a successful follow plays the animation instead of hiding
            // the button at once.
            updateFollowState(true, event.followState == 1);
            if (event.followState == 1) {
                // 关注成功
                StatisticsReporter.onEvent(getActivity(), "fx2_mv_play_follow_success");
            }
        }
    }

    /**
     * Example: event followState 1 calls (true, true), which resets the button, shows it and
     * starts the animation. A query returning followed calls (false, true), which hides it. Not
     * followed keeps it visible after the reset. Viewing your own MV always hides it.
     */
    private void updateFollowState(boolean isFollow, boolean hasFollow) {
        if (com.zaltatro.fanxing.allinone.common.global.GlobalUser.isLoggedIn() && com.zaltatro.fanxing.allinone.common.global.GlobalUser.getUserId() == getTargetUserId()) {
            followAnimView.setVisibility(View.GONE);// 此情况按钮直接消失
        } else {
            followAnimView.reset();
            followAnimView.setVisibility(View.VISIBLE);
            if (hasFollow) {
                if (isFollow) followAnimView.startFollowAnimation();
                else followAnimView.setVisibility(View.GONE);
            }
        }
    }
}
