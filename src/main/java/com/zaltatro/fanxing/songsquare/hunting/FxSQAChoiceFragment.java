/*
 * Shows the anchors who answered a reward in a four-column grid and lets the reward owner pick
 * one, confirm it with ChooseStarRequest, or cancel the reward with BossLeaveRequest. The reward
 * comes from getRewardModel. chosenStar starts as the last anchor whose status is 1, changes on
 * each grid tap, and updateChoiceInfo redraws the summary from it. A TRUE choice reply enters the
 * anchor's room with getSquareType and closes the page; other outcomes go through
 * onChooseStarFailed, which toasts or shows the retry dialog and then redraws the grid.
 * getLayoutId, getSquareType, initTitle and the protected fields are the hooks a subclass
 * replaces.
 */
package com.zaltatro.fanxing.songsquare.hunting;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.pro.protocol.ResponseCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.songsquare.entity.RewardModel;
import com.zaltatro.fanxing.songsquare.reward.BossLeaveRequest;
import com.zaltatro.fanxing.songsquare.reward.ChooseStarRequest;
import com.zaltatro.fanxing2.R;

/**
 * The boss's choice among the anchors who grabbed the reward (the song version; the dance page
 * extends it). Picking an anchor in the grid shows who will serve; "选TA服务" confirms the choice
 * with the server and enters the room; the boss can also cancel the reward.
 */
public class FxSQAChoiceFragment extends FxSQBaseDelegateFragment {
    /** The reward, parcelled. The banner and the awarding page name it by two names: one key. */
    public static final String EXTRA_REWARD_MODEL = "reward_model";
    /**
     * Alias of EXTRA_REWARD_MODEL; both name the same bundle entry, so either can be used to put
     * or read the reward.
     */
    public static final String KEY_REWARD_MODEL = EXTRA_REWARD_MODEL;

    /**
     * The anchor the confirm button sends; null until a status-1 anchor is found or a grid item is
     * tapped.
     */
    protected RewardModel.Anchor chosenStar;
    /**
     * Cancel type sent with BossLeaveRequest; the cancel button sets it to 1 before calling
     * cancelReward.
     */
    protected int cancelType;
    protected View choiceInfoLayout;
    protected SpannableStringBuilder choiceTip;
    protected TextView choiceTipView;
    protected TextView rewardAmountView;
    protected TextView rewardTypeView;
    protected ImageView bossLogoView;
    protected ImageView starLogoView;
    /**
     * Created in onViewCreated and used by onChooseStarFailed, so it is null before the view
     * exists.
     */
    private TipDialogHelper tipDialogHelper;
    private AnchorGridAdapter gridAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipDialogHelper = new TipDialogHelper(getActivity());
        choiceInfoLayout = view.findViewById(R.id.fx_sq_choice_info);
        choiceTipView = (TextView) view.findViewById(R.id.fx_sq_choice_tip);
        rewardAmountView = (TextView) view.findViewById(R.id.fx_sq_choice_amount);
        rewardTypeView = (TextView) view.findViewById(R.id.fx_sq_choice_reward_type);
        bossLogoView = (ImageView) view.findViewById(R.id.fx_sq_choice_boss_logo);
        starLogoView = (ImageView) view.findViewById(R.id.fx_sq_choice_star_logo);
        RewardModel model = getRewardModel();
        if (model != null) {
            // The loop has no break, so the last anchor with status 1 wins; with none, chosenStar
            // stays null and the summary stays hidden.
            for (RewardModel.Anchor star : model.getStars()) {
                if (star.status == 1) {
                    chosenStar = star;
                }
            }
        }
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.fx_sq_choice_anchors);
        // Four anchors per row.
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        gridAdapter = new AnchorGridAdapter();
        gridAdapter.setSourceType(getSquareType());
        // A missing reward gives the adapter null data.
        gridAdapter.setData(model != null ? model.getStars() : null);
        gridAdapter.setOnItemClickListener(new AnchorGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap replaces the choice, marks the item selected and redraws the summary;
                // nothing is sent until confirm is pressed.
                chosenStar = gridAdapter.getItemAt(position);
                gridAdapter.setSelectedPosition(position);
                updateChoiceInfo();
            }
        });
        grid.setAdapter(gridAdapter);
        // Confirm and cancel are shown only to the reward owner; other viewers can look at the
        // choice but cannot act on it.
        view.findViewById(R.id.fx_sq_choice_confirm).setVisibility(isRewardOwner() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.fx_sq_choice_cancel).setVisibility(isRewardOwner() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.fx_sq_choice_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // retry is false, so a non-TRUE reply reports a failure instead of cancelling.
                chooseStar(chosenStar, false);
            }
        });
        view.findViewById(R.id.fx_sq_choice_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before cancelReward reads it for the request.
                cancelType = 1;
                // onRewardCancelled receives position 0 from this button.
                cancelReward(0);
            }
        });
        rewardTypeView.setText(R.string.fx_sq_song_reward_tip);
        initTitle();
        // Draws the summary for the preselected anchor, or hides it when there is none.
        updateChoiceInfo();
    }

    protected int getLayoutId() {
        return R.layout.fx_sq_choice_fragment;
    }

    protected int getSquareType() {
        return 1;
    }

    protected void initTitle() {
        enableTitleDelegate();
        getTitleDelegate().setTitle("点歌悬赏");
        getTitleDelegate().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
    }

    /**
     * item is the anchor to choose; when retry is set, a non-TRUE reply cancels the reward instead
     * of reporting failure.
     */
    protected void chooseStar(final RewardModel.Anchor item, final boolean retry) {
        final RewardModel model = getRewardModel();
        // With no anchor picked yet, or no reward, the retry dialog appears without a request
        // because the message is null.
        if (item == null || model == null) {
            onChooseStarFailed(null);
            return;
        }
        // The reward is sent as its getId() turned into a string.
        new ChooseStarRequest(getActivity()).send("" + model.getId(), item.getRoomId(), item.getKugouId(),
                new ResponseCallback<Boolean>(Boolean.class) {
                    @Override
                    public void success(Object chosen, long time) {
                        // Replies may arrive after the page is gone; nothing is touched then.
                        if (isFragmentInvalid()) {
                            return;
                        }
                        if (Boolean.TRUE.equals(chosen)) {
                            // The room is entered first, then the page closes.
                            enterRoom(item, getSquareType());
                            finish();
                        } else if (retry) {
                            // With retry set, a refused choice cancels the reward.
                            cancelReward(model.rewardId);
                        } else {
                            onChooseStarFailed(null);
                        }
                    }

                    @Override
                    public void fail(int errCode, String errMsg, StreamError error) {
                        if (isFragmentInvalid()) {
                            return;
                        }
                        // Error 1150109 marks this anchor not live, and the grid redraw in
                        // onChooseStarFailed shows that; any other error shows the server text.
                        if (errCode == 1150109) {
                            item.setIsLive(0);
                            onChooseStarFailed("主播已下播");
                        } else {
                            onChooseStarFailed(errMsg);
                        }
                    }
                });
    }

    /**
     * Without a reward, nothing is sent and onRewardCancelled is not called.
     */
    protected void cancelReward(final int position) {
        RewardModel model = getRewardModel();
        if (model == null) {
            return;
        }
        // The star count sent is the size of getStar(), and the cancelType is the one set by the
        // caller.
        new BossLeaveRequest(getActivity()).send(model.getId(), model.getStar().size(), cancelType, new ResponseCallback<Boolean>(Boolean.class) {
            @Override
            public void success(Object result, long time) {
                // The reply value is ignored; failure ends the same way, so the cancel completes
                // locally once the request answers either way.
                onRewardCancelled(position);
            }

            @Override
            public void fail(int errCode, String errMsg, StreamError error) {
                onRewardCancelled(position);
            }
        });
    }

    /** Who chose whom: "点歌老板 X 选择了主播 Y 唱歌", the amount, and both avatars. */
    protected void updateChoiceInfo() {
        RewardModel model = getRewardModel();
        // Needs both a chosen anchor and a reward; otherwise the summary block is hidden.
        if (chosenStar == null || model == null) {
            choiceInfoLayout.setVisibility(View.GONE);
            return;
        }
        choiceInfoLayout.setVisibility(View.VISIBLE);
        choiceTipView.setText("点歌老板" + model.getNickName() + "选择了主播" + chosenStar.getNickName() + "唱歌");
        // The amount is shown as the plain number from getRewardAmount.
        rewardAmountView.setText(String.valueOf(model.getRewardAmount()));
    }

    /** The anchor could not be chosen: the reason when there is one, else the retry prompt. */
    protected void onChooseStarFailed(String toast) {
        // A null or empty message falls through to the dialog, so callers pass null for the
        // generic failure.
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.show(getActivity(), toast, 0);
        } else {
            tipDialogHelper.showSelectHostFailed(null, null);
        }
        // Redraws the grid so that changes to an anchor, such as the live flag, become visible.
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void handleBack() {
        // Back only closes the page; the reward is not cancelled.
        finish();
    }
}
