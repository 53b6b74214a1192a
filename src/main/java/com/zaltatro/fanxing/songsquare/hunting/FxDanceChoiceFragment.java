/*
 * Subclass of FxSQAChoiceFragment that uses square type 2. It sets the title, picks the
 * reward-type tip and draws the chosen-star summary: a coloured sentence naming the boss and the
 * chosen star, the reward amount, and two round labelled avatars loaded through Glide. chooseStar
 * and cancelReward go through RewardApi. A false chooseStar result with retry set leads to
 * cancelReward, and both the success and the failure of that call end in onRewardCancelled.
 */
package com.zaltatro.fanxing.songsquare.hunting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zaltatro.common.base.page.PageId;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.common.utils.InputMethodUtils;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvents;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.ImageSpanUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.network.RequestCallbacks;
import com.zaltatro.fanxing.songsquare.CircleBadgeTransformation;
import com.zaltatro.fanxing.songsquare.entity.RewardModel;
import com.zaltatro.fanxing.songsquare.reward.RewardApi;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing.util.ImageSizeUtils;
import com.zaltatro.fanxing2.R;

@PageId(id = 974548864)
public class FxDanceChoiceFragment extends FxSQAChoiceFragment {

    @Override
    protected void initTitle() {
        enableTitleDelegate();
        getTitleDelegate().setTitle("点舞悬赏");
        getTitleDelegate().setRightMenuVisible(false);
        getTitleDelegate().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtils.hideSoftInput(getActivity());
                FxDanceChoiceFragment.this.handleBack();
            }
        });
    }

    @Override
    protected int getSquareType() {
        // Same type as FxDanceAwardingFragment, so both pages share the RewardConfigs entry and
        // the enterRoom type.
        return 2;
    }

    @Override
    protected void chooseStar(final RewardModel.Anchor item, final boolean retry) {
        // A missing item or model fails at once with a null toast.
        final RewardModel model = getRewardModel();
        if (item == null || model == null) {
            onChooseStarFailed(null);
            return;
        }
        // Sends model.getId() as the reward id string.
        RewardApi.chooseStar("" + model.getId(), item.getRoomId(), item.getKugouId(), new RequestCallbacks.ObjectCallback<Boolean>() {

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
                // On false with retry set, model.rewardId is passed as the position argument that
                // cancelReward hands on to onRewardCancelled. Without retry, it counts as an
                // ordinary failure.
                if (aBoolean) {
                    enterRoom(item, getSquareType());
                    finish();
                } else {
                    if (retry) {
                        cancelReward(model.rewardId);
                    } else {
                        onChooseStarFailed(null);
                    }
                }
            }

            public void onFail(Integer resultCode, String status) {
                if (isFragmentInvalid()) {
                    return;
                }
                String toast = null;
                // Only code 1150109 gets its own toast and marks the anchor as not live; other
                // codes pass null and leave the message to the base class, with no quota check
                // here.
                if (resultCode == 1150109) {
                    item.setIsLive(0);
                    toast = "主播已下播";
                }
                onChooseStarFailed(toast);
            }
        });
        // Logged when the request is sent, before any callback runs.
        StatisticsReporter.onEvent(getHostContext(), StatisticsEvents.CHOOSE_STAR_REQUEST.getKey());
    }

    @Override
    protected void cancelReward(final int position) {
        // With no model, this returns without calling onRewardCancelled, so the page stays as it
        // is.
        final RewardModel model = getRewardModel();
        if (model == null) {
            return;
        }
        long id = model.getId();
        int cancelType = this.cancelType;
        // The star count is the size of the model's star list, and cancelType is the base class
        // field.
        RewardApi.bossLeave(id, model.getStar().size(), cancelType, new RequestCallbacks.ObjectCallback<Boolean>() {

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
                onRewardCancelled(position);
            }

            public void onFail(Integer resultCode, String status) {
                if (isFragmentInvalid()) {
                    return;
                }
                onRewardCancelled(position);
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RewardModel model = getRewardModel();
        if (model != null) {
            // rewardType 1 selects the song tip resource and 2 the dance tip resource; any other
            // value leaves the layout's own text.
            if (model.rewardType == 1) {
                rewardTypeView.setText(R.string.fx_sq_song_reward_tip);
            }
            if (model.rewardType == 2) {
                rewardTypeView.setText(R.string.fx_sq_dance_reward_tip);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Uses the base layout unchanged.
        return super.getLayoutId();
    }

    @Override
    protected void updateChoiceInfo() {
        RewardModel model = getRewardModel();
        // Without a chosen star or a model, the whole summary is hidden and nothing else is
        // updated.
        if (chosenStar == null || model == null) {
            choiceInfoLayout.setVisibility(View.GONE);
            return;
        }

        // Fixed words use the secondary skin colour, and the boss and star names use the primary
        // one.
        int colorOne  = SkinColorManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
        int colorTwo = SkinColorManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);

        if (choiceTip == null) {
            choiceTip = new SpannableStringBuilder();
        }
        // The builder is reused across calls, so it is cleared before the sentence is rebuilt.
        choiceTip.clear();
        com.zaltatro.fanxing.util.SpanUtils.appendSpan(choiceTip, "点舞老板", new ForegroundColorSpan(colorOne), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        com.zaltatro.fanxing.util.SpanUtils.appendSpan(choiceTip, model.getNickName(), new ForegroundColorSpan(colorTwo), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        com.zaltatro.fanxing.util.SpanUtils.appendSpan(choiceTip, "选择了主播", new ForegroundColorSpan(colorOne), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        com.zaltatro.fanxing.util.SpanUtils.appendSpan(choiceTip, chosenStar.getNickName(), new ForegroundColorSpan(colorTwo), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // the last word moves to a new line when the text still fits in one
        float length = choiceTipView.getPaint().measureText(choiceTip.toString());
        // The text is measured before the badge is added, so the badge is accounted for by
        // shrinking w. At density 3 on a 1080 px screen, w is 1080 - 150 = 930, or 888 after
        // removing 42 for the badge.
        int w = DisplayUtils.getScreenWidth(mActivity) - DisplayUtils.dp2px(50.0F);
        // The badge is added only for an official singer whose singerExt exists and has a level
        // above 0.
        if (chosenStar.IsOfficialSinger()) {
            if (chosenStar.singerExt != null && chosenStar.singerExt.getLevel() > 0) {
                SpannableString badge = ImageSpanUtils.createIconSpan(mActivity, R.drawable.fx_official_singer_icon, 14);
                choiceTip.append(badge);
                w -= DensityUtils.dip2px(mActivity, 14.0F);
            }
        }

        // With w 888, a text measuring 800 gets the suffix after a line break, while one measuring
        // 900 gets it on the same line.
        if (w > length) {
            com.zaltatro.fanxing.util.SpanUtils.appendSpan(choiceTip,  "\n跳舞", new ForegroundColorSpan(colorOne), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            com.zaltatro.fanxing.util.SpanUtils.appendSpan(choiceTip,  "跳舞", new ForegroundColorSpan(colorOne), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        choiceTipView.setText(choiceTip);
        rewardAmountView.setText(String.valueOf(model.getRewardAmount()));

        // Both transformations share the 2 dp stroke colour and width and the label size of 10;
        // they differ only in their label text.
        int strokeColor = getResources().getColor(R.color.fx_sq_avatar_stroke);
        int strokeWith = DisplayUtils.dip2px(getActivity(), 2.0F);
        CircleBadgeTransformation bossTransformation = new CircleBadgeTransformation(getActivity(), "点舞老板", 10, strokeColor, strokeWith);
        CircleBadgeTransformation starTransformation = new CircleBadgeTransformation(getActivity(), "服务主播", 10, strokeColor, strokeWith);
        // Logo paths are expanded to full CDN URLs and resized to "200x200" before loading.
        String bossLogo = ImageSizeUtils.resize(CdnUrlUtils.getFullUrl(model.getUserLogo()), "200x200");
        String starLogo = ImageSizeUtils.resize(CdnUrlUtils.getFullUrl(chosenStar.getUserLogo()), "200x200");
        // The cast makes the compiler pick the Glide.with overload that takes an Activity. The
        // default avatar is shown until each image loads.
        com.bumptech.glide.Glide.with((android.app.Activity) getActivity()).load(bossLogo)
                .placeholder(R.drawable.fx_default_avatar)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{bossTransformation})
                .into(bossLogoView);
        com.bumptech.glide.Glide.with((android.app.Activity) getActivity()).load(starLogo)
                .placeholder(R.drawable.fx_default_avatar)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{starTransformation})
                .into(starLogoView);
    }
}
