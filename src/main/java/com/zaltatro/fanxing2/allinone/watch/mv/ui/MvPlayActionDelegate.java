/*
 * Drives the like, comment and share controls under an MV player. It looks up the like button, the
 * count labels, the share icon and the comment bar in an attached container, and fills the counts
 * from either a plain MV record or live MV details. It also asks the server whether the current
 * user has already liked the video. A click on the like button passes audit, login and operate
 * checks and then posts a like, while share and comment clicks are forwarded as messages 4 and 5.
 * attachView must run before bindMvInfo, because binding writes straight to the labels.
 * praiseStatus and praiseInProgress are shared between the click handler and the network
 * callbacks.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.common.base.AccountHelper;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.network.callback.JsonCallback;
import com.zaltatro.fanxing.allinone.network.callback.StringCallback;
import com.zaltatro.fanxing.allinone.watch.mv.controller.MvController;
import com.zaltatro.fanxing.allinone.watch.mv.entity.LiveMvDetailsInfo;
import com.zaltatro.fanxing.allinone.watch.mv.entity.MvInfo;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.mv.protocol.LiveMvDetailRequest;
import com.zaltatro.fanxing2.allinone.watch.mv.protocol.LiveMvPraiseRequest;
import com.zaltatro.fanxing2.allinone.watch.mv.protocol.MvPraiseRequest;
import com.zaltatro.fanxing2.allinone.watch.mv.protocol.MvPraiseStatusRequest;

import org.json.JSONObject;

/**
 * 点赞、评论、分享 委托类
 *
 */
public class MvPlayActionDelegate extends BaseMvView implements View.OnClickListener {
    private View panel;
    private TextView likeCountView;
    private View actionBar;
    private TextView commentCountView;
    private ImageView shareIcon;
    private ImageView likeButton;
    private MvInfo mvInfo;
    private LiveMvDetailsInfo liveMvDetails;
    /**
     * 0：点赞状态未获取，1：未点赞，2：已点赞
     */
    private int praiseStatus = 0;
    /**
     * Set before a like request is sent and cleared in onFinish on either request path, so a
     * second tap while a request is outstanding shows a toast instead of sending another request.
     */
    private boolean praiseInProgress;
    /**
     * 是否是紧凑模式
     */
    private boolean compact;
    /**
     * When true, bindViews hides the comment bar right after the views are looked up.
     */
    private boolean hideActionBar;

    /**
     * Only stores the flags; the views are looked up later in attachView.
     */
    public MvPlayActionDelegate(Activity activity, MvController controller, boolean compact, boolean hideActionBar) {
        super(activity, controller);
        this.compact = compact;
        this.hideActionBar = hideActionBar;
    }

    @Override
    public void attachView(View container) {
        super.attachView(container);
        // Views are looked up after the base class has attached the container; bindMvInfo and the
        // network callbacks expect these fields to be set by then.
        bindViews(container);
    }

    private void bindViews(View container) {
        if (container != null) {
            panel = container.findViewById(R.id.mv_play_action_panel);
            likeCountView = (TextView) container.findViewById(R.id.mv_play_action_like_count);
            actionBar = container.findViewById(R.id.mv_play_action_bar);
            commentCountView = (TextView) container.findViewById(R.id.mv_play_action_comment_count);
            shareIcon = (ImageView) container.findViewById(R.id.mv_play_action_share);
            likeButton = (ImageView) container.findViewById(R.id.mv_play_action_like);
            // The delegate handles all three clicks itself, and onClick tells them apart by view
            // id.
            likeButton.setOnClickListener(this);
            shareIcon.setOnClickListener(this);
            actionBar.setOnClickListener(this);
            if (hideActionBar) {
                setActionBarVisible(false);
            }
        }
    }

    /**
     * Showing the comment bar gives the share icon a top margin from
     * fx_mv_play_video_layout_margin, and hiding the bar sets that margin to zero. The cast
     * assumes the share icon sits in a LinearLayout. Nothing happens before the views are bound.
     */
    public void setActionBarVisible(boolean visible) {
        if (actionBar != null) {
            if (visible) {
                actionBar.setVisibility(View.VISIBLE);
                if (shareIcon != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shareIcon.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.topMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.fx_mv_play_video_layout_margin);
                        shareIcon.setLayoutParams(layoutParams);
                    }
                }
            } else {
                actionBar.setVisibility(View.GONE);
                if (shareIcon != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shareIcon.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.topMargin = 0;
                        shareIcon.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }

    /**
     * Null input is ignored and the previous record is kept. The record's counts are shown at
     * once, and then the like status for its mvId is requested.
     */
    public void bindMvInfo(MvInfo mvInfo) {
        if (mvInfo == null) {
            return;
        }
        this.mvInfo = mvInfo;
        likeCountView.setText(String.valueOf(mvInfo.likeCnt));
        commentCountView.setText(String.valueOf(mvInfo.commentCnt));
        requestPraiseStatus(mvInfo.mvId);
    }

    /**
     * Unlike bindMvInfo, this shows no counts right away: the counts and the like state both come
     * from the detail request, which is sent for getCurrentMvId().
     */
    public void bindLiveMvDetails(LiveMvDetailsInfo liveMvDetails) {
        if (liveMvDetails == null) {
            return;
        }
        this.liveMvDetails = liveMvDetails;
        requestLikeState(getCurrentMvId());
    }

    /**
     * 点赞动画
     */
    private void playLikeAnimation() {
        // Shrinks the like button to 40% and back on both axes over 400 ms, with the two animators
        // running together.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(likeButton, "scaleX", 1f, 0.4f, 1f)
                .setDuration(400L);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(likeButton, "scaleY", 1f, 0.4f, 1f)
                .setDuration(400L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator1).with(animator2);
        animatorSet.start();
    }

    /**
     * 请求当前点赞状态
     */
    private void requestPraiseStatus(long mvId) {
        MvPraiseStatusRequest request = new MvPraiseStatusRequest(getActivity());
        request.request(mvId, new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // UI work is skipped once the host is gone, and praiseStatus then stays as it was.
                if (isHostInvalid()) {
                    return;
                }
                if (json != null) {
                    // A missing key reads as 0, so only an explicit 1 counts as liked. Server code
                    // 1 maps to praiseStatus 2 (liked), and any other value maps to 1 (not liked).
                    int praiseCode = json.optInt("praiseStatus");
                    likeButton.setImageResource(praiseCode == 1 ? R.drawable.fx_mv_play_action_like_done : R.drawable.fx_mv_play_action_like);
                    praiseStatus = praiseCode == 1 ? 2 : 1;
                    // Example: a cached count of 0 with server code 1 shows 1, and the increment
                    // also raises mvInfo.likeCnt itself.
                    if (mvInfo != null && mvInfo.likeCnt == 0 && praiseCode == 1) {//如果用户之前未点赞过，刷新时点过赞，直接设置点赞数加1
                        likeCountView.setText(String.valueOf(++mvInfo.likeCnt));
                    }
                } else {
                    // A null body or any failure still sets status 1, so the click handler stops
                    // answering with the "processing" toast and allows a like.
                    praiseStatus = 1;
                }
            }

            @Override
            public void onNetworkError() {
                praiseStatus = 1;
            }

            @Override
            public void onFail(Integer errorCode, String errorMessage) {
                praiseStatus = 1;
            }
        });

    }

    /**
     * 请求该用户是否已点赞
     */
    private void requestLikeState(long mvId) {
        LiveMvDetailRequest request = new LiveMvDetailRequest(getContext());
        // Type 2 is passed for this detail request, the same value the live like request uses.
        request.request(2, mvId, new JsonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                if (isHostInvalid()) {
                    return;
                }
                if (json != null) {
                    int praiseCode = json.optInt("isSupported");
                    int likeCount = json.optInt("likeCount");
                    int commentCount = json.optInt("commentCount");
                    likeButton.setImageResource(praiseCode == 1 ? R.drawable.fx_mv_play_action_like_done : R.drawable.fx_mv_play_action_like);
                    praiseStatus = praiseCode == 1 ? 2 : 1;
                    // This is the same correction as on the plain path, but here it is applied to
                    // the server value: likeCount 0 with isSupported 1 gives 1.
                    if (likeCount == 0 && praiseCode == 1) {
                        likeCount += 1;
                    }
                    //同步数据
                    if (liveMvDetails != null) {
                        // The server counts are written back into the details object, so later
                        // like and comment increments start from them.
                        liveMvDetails.setLikeCnt(likeCount);
                        liveMvDetails.setCommentCnt(commentCount);
                    }
                    likeCountView.setText(String.valueOf(likeCount));
                    commentCountView.setText(String.valueOf(commentCount));
                } else {
                    praiseStatus = 1;
                }
            }

            @Override
            public void onNetworkError() {
                praiseStatus = 1;
            }

            @Override
            public void onFail(Integer errorCode, String errorMessage) {
                praiseStatus = 1;
            }
        });

    }


    /**
     * 点赞
     */
    private void praise(long mvId) {
        if (praiseInProgress) {
            ToastUtils.show(getActivity(), R.string.fx_mv_play_praise_in_progress);
            return;
        }
        praiseInProgress = true;
        // Live mode posts through the live like request and counts on liveMvDetails; otherwise the
        // plain request counts on mvInfo.
        if (isLiveMode()) {
            LiveMvPraiseRequest request = new LiveMvPraiseRequest(getContext());
            request.request(2, mvId, 0L, new StringCallback() {
                @Override
                public void onSuccess(String s) {
                    likeButton.setImageResource(R.drawable.fx_mv_play_action_like_done);
                    ToastUtils.show(getActivity(), R.string.fx_mv_play_praise_success);
                    praiseStatus = 2;
                    if (liveMvDetails != null) {
                        // Example: a stored count of 9 becomes 10 in both the details object and
                        // the label. Without details, only the icon and the status change.
                        int likeCount = liveMvDetails.getLikeCnt() + 1;
                        liveMvDetails.setLikeCnt(likeCount);
                        likeCountView.setText(String.valueOf(likeCount));
                    }
                    StatisticsReporter.onEvent(getContext(), "fx2_mv_play_praise_success");
                }

                @Override
                public void onNetworkError() {
                    ToastUtils.show(getActivity(), R.string.fx_mv_play_praise_failed);
                }

                @Override
                public void onFail(Integer errorCode, String errorMessage) {
                    ToastUtils.show(getActivity(), R.string.fx_mv_play_praise_failed);
                }

                @Override
                public void onFinish() {
                    // onFinish runs after success or failure, so praiseInProgress is reset either
                    // way. A failure leaves praiseStatus at 1, so the user can tap again.
                    StringCallback.super.onFinish();
                    praiseInProgress = false;
                }
            });
        } else {
            MvPraiseRequest request = new MvPraiseRequest(getActivity());
            request.request(mvId, new StringCallback() {
                @Override
                public void onSuccess(String s) {
                    likeButton.setImageResource(R.drawable.fx_mv_play_action_like_done);
                    ToastUtils.show(getActivity(), R.string.fx_mv_play_praise_success);
                    praiseStatus = 2;
                    if (mvInfo != null) {
                        // The pre-increment updates the record and shows the new value, so a count
                        // of 9 shows 10.
                        likeCountView.setText(String.valueOf(++mvInfo.likeCnt));
                    }
                    StatisticsReporter.onEvent(getActivity(), "fx2_mv_play_praise_success");
                }

                @Override
                public void onNetworkError() {
                    ToastUtils.show(getActivity(), R.string.fx_mv_play_praise_failed);
                }

                @Override
                public void onFail(Integer errorCode, String errorMessage) {
                    ToastUtils.show(getActivity(), R.string.fx_mv_play_praise_failed);
                }

                @Override
                public void onFinish() {
                    StringCallback.super.onFinish();
                    praiseInProgress = false;
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that LoginUtils treats as invalid are dropped before any id is checked.
        if (!LoginUtils.isClickValid()) {
            return;
        }
        // Each of the three actions first refuses videos that failed audit.
        if (v.getId() == R.id.mv_play_action_like) {//点赞事件
            if (checkAuditStatus()) {
                return;
            }
            if (!GlobalUser.isLogin()) {//用户未登录
                AccountHelper.startLogin(getActivity());
                return;
            }
            // Status 0 means the status request has not answered yet. Status 1 allows a like after
            // the operate check. Status 2 only reports that the video is already liked.
            if (praiseStatus == 0) {
                ToastUtils.show(getActivity(), R.string.fx_mv_play_praise_data_processing);
            } else if (praiseStatus == 1) {
                if (!AccountHelper.canOperate()) {
                    ToastUtils.show(getActivity(), R.string.fx_can_not_operate_cue);
                    return;
                }
                // The animation starts before the request, whatever the request's outcome.
                playLikeAnimation();
                praise(getCurrentMvId());
            } else if (praiseStatus == 2) {
                ToastUtils.show(getActivity(), R.string.fx_mv_play_praised);
            }
        } else if (v.getId() == R.id.mv_play_action_share) {//分享事件
            if (checkAuditStatus()) {
                return;
            }
            // Share and comment are not handled here: messages 4 and 5 are handed on through the
            // inherited dispatchMessage.
            dispatchMessage(obtainMessage(4));
            StatisticsReporter.onEvent(getActivity(), "fx2_mv_play_share_click");
        } else if (v.getId() == R.id.mv_play_action_bar) {//评论事件
            if (checkAuditStatus()) {
                return;
            }
            dispatchMessage(obtainMessage(5));
        }
    }

    /**
     * 验证是否审核通过
     */
    private boolean checkAuditStatus() {
        // Returns true and shows a toast only when the plain MV record has audit status 2. With no
        // record, for example in live mode before bindMvInfo, it returns false and the action goes
        // on.
        if (mvInfo == null
                || mvInfo.auditStatus != 2) {
            return false;
        }
        ToastUtils.show(getContext(), "该视频审核不通过，不支持此操作。");
        return true;
    }

    /**
     * 增加评论数量显示
     */
    public void incrementCommentCount() {
        // In live mode with details present, the details count is increased. Otherwise the plain
        // record is used, so 3 comments becomes 4. Without either, nothing changes.
        if (commentCountView != null) {
            if (isLiveMode() && liveMvDetails != null) {
                int likeCount = liveMvDetails.getCommentCnt() + 1;
                liveMvDetails.setCommentCnt(likeCount);
                commentCountView.setText(String.valueOf(likeCount));
            } else if (mvInfo != null) {
                commentCountView.setText(String.valueOf(++mvInfo.commentCnt));
            }
        }
    }
}
