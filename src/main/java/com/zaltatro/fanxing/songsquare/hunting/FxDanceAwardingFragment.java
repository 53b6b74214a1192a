/*
 * Subclass of FxSQ1AwardingFragment that uses square type 2 and the RewardApi calls to pick a star
 * and to let the reward's boss leave. Each network callback that touches the UI first checks
 * isFragmentInvalid, then hands the outcome to onChooseStarFailed or onRewardCancelled in the base
 * class. openChoicePage moves on to FxDanceChoiceFragment, carrying the current RewardModel.
 * updateTipText builds coloured tip text and shows one version to the reward's owner and another
 * to viewers.
 */
package com.zaltatro.fanxing.songsquare.hunting;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zaltatro.common.base.page.PageId;
import com.zaltatro.common.utils.InputMethodUtils;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvents;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.network.RequestCallbacks;
import com.zaltatro.fanxing.songsquare.RewardConfigs;
import com.zaltatro.fanxing.songsquare.entity.RewardModel;
import com.zaltatro.fanxing.songsquare.reward.RewardApi;
import com.zaltatro.fanxing2.R;

import java.util.Locale;

@PageId(id = 945475498)
public class FxDanceAwardingFragment extends FxSQ1AwardingFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getSquareType() {
        // FxDanceChoiceFragment returns the same value, so both pages read the same RewardConfigs
        // entry and pass the same type to enterRoom.
        return 2;
    }

    @Override
    protected void chooseStar(final RewardModel.Anchor anchor) {
        // A missing anchor or model fails at once with a null toast, leaving the message to
        // onChooseStarFailed in the base class.
        final RewardModel model = getRewardModel();
        if (anchor == null || model == null) {
            onChooseStarFailed(null);
            return;
        }
        // model.rewardId is turned into a String by concatenating it with an empty literal.
        RewardApi.chooseStar("" + model.rewardId, anchor.getRoomId(), anchor.getKugouId(), new RequestCallbacks.ObjectCallback<Boolean>() {
            // A network error only shows a toast; onChooseStarFailed is not called, so no failure
            // handling runs.
            public void onNetworkError() {
                if (isFragmentInvalid()) {
                    return;
                }
                ToastUtils.show(getActivity(), R.string.fx_network_error, 0);
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                if (isFragmentInvalid()) {
                    return;
                }
                // A true result logs the event, enters the anchor's room for this square type and
                // closes this page; false is handled as a plain failure.
                if (aBoolean) {
                    StatisticsReporter.onEvent(getActivity(), "fx3_sq_award_chose_star_enter_room_click_ok", getStatisticsExtra(anchor));
                    enterRoom(anchor, getSquareType());
                    finish();
                } else {
                    onChooseStarFailed(null);
                }
            }

            public void onFail(Integer resultCode, String status) {
                if (isFragmentInvalid()) {
                    return;
                }
                String toast = null;
                // For result code 1150109, the anchor's live flag is set to 0 before the failure
                // toast is chosen.
                if (resultCode == 1150109) {
                    anchor.setIsLive(0);
                    toast = "主播已下播";
                } else {
                    // half of the allowed stars, capped at 10
                    int count = Math.min(RewardConfigs.configFor(getSquareType()).allowStarCount, 10) >> 1;
                    // For example, allowStarCount 6 gives 3 and 25 gives 5. The quota toast
                    // appears only when the grabbed list has at least that many entries; otherwise
                    // the toast stays null.
                    if (getGrabbedStars().size() >= count) {
                        toast = String.format(Locale.getDefault(), "抢单名额已满%d位，你抢晚了！不过不要灰心，再接再厉吧", count);
                    }
                }
                onChooseStarFailed(toast);
            }
        });
        // Logged as soon as the request is sent, whatever its outcome.
        StatisticsReporter.onEvent(getHostContext(), StatisticsEvents.CHOOSE_STAR_REQUEST.getKey());
    }

    @Override
    protected void cancelReward(final int position) {
        StatisticsReporter.onEvent(getActivity(), "fx3_sq_award_cancel_reward_click");
        // A null model skips the server call and is handled directly as a cancel.
        RewardModel model = getRewardModel();
        if (model == null) {
            onRewardCancelled(position);
            return;
        }
        long id = model.getId();
        int cancelType = getCancelType();
        // The star count and cancel type come from the base class. Both a response and a server
        // failure end in onRewardCancelled, so only a network error leaves the page as it was.
        RewardApi.bossLeave(id, getStarCount(), cancelType, new RequestCallbacks.StringCallback() {
            @Override
            public void onResponse(String response) {
                onRewardCancelled(position);
                StatisticsReporter.onEvent(getActivity(), "fx3_sq_award_cancel_reward_click_ok");
            }

            public void onNetworkError() {
                if (!isFragmentInvalid()) {
                    ToastUtils.show(getActivity(), R.string.fx_network_error, 0);
                }
            }

            @Override
            public void onFail(Integer resultCode, String status) {
                onRewardCancelled(position);
            }
        });
    }

    @Override
    protected void openChoicePage(boolean haveChose) {
        // The RewardModel is passed under FxSQAChoiceFragment's key. With openAsNewPage, the
        // choice page opens separately and this one finishes; otherwise this fragment is replaced
        // in place.
        Bundle args = new Bundle();
        args.putParcelable(FxSQAChoiceFragment.KEY_REWARD_MODEL, getRewardModel());
        if (openAsNewPage) {
            startFragmentByName(FxDanceChoiceFragment.class.getName(), args);
            finish();
        } else {
            replaceFragment(FxDanceChoiceFragment.class, args);
        }
    }

    @Override
    protected void initTitle() {
        enableTitleDelegate();
        getTitleDelegate().setRightMenuVisible(false);
        getTitleDelegate().setTitle("点舞悬赏");
        getTitleDelegate().setRightMenuVisible(false);
        getTitleDelegate().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before handleBack so it does not stay open after leaving.
                InputMethodUtils.hideSoftInput(getActivity());
                FxDanceAwardingFragment.this.handleBack();
            }
        });
    }

    @Override
    protected void updateTipText() {
        // Both builders are kept across calls and cleared before refilling, so repeated updates do
        // not pile up text.
        if (viewerTip == null) {
            viewerTip = new SpannableStringBuilder();
        }
        if (ownerTip == null) {
            ownerTip = new SpannableStringBuilder();
        }
        viewerTip.clear();
        RewardModel model = getRewardModel();
        if (model != null) {
            // The nickname is appended with no span, after the coloured prefix, so it keeps the
            // view's default colour.
            com.zaltatro.fanxing.util.SpanUtils.appendSpan(viewerTip, "点舞老板", new ForegroundColorSpan(getResources().getColor(R.color.fx_sq_tip_text)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                  .append(model.getNickName());
        } else {
            com.zaltatro.fanxing.util.SpanUtils.appendSpan(viewerTip, "点舞老板", new ForegroundColorSpan(getResources().getColor(R.color.fx_sq_tip_text)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        com.zaltatro.fanxing.util.SpanUtils.appendSpan(viewerTip, "，正在悬赏舞蹈", new ForegroundColorSpan(getResources().getColor(R.color.fx_sq_tip_text)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ownerTip.clear();
        com.zaltatro.fanxing.util.SpanUtils.appendSpan(ownerTip, "正在悬赏舞蹈，", new ForegroundColorSpan(getResources().getColor(R.color.fx_sq_tip_text)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("等待主播抢单");

        // The owner sees the fixed waiting text; everyone else sees the text with the boss's
        // nickname.
        tipView.setText(isRewardOwner() ? ownerTip : viewerTip);
    }
}
