/*
 * Fills in the song-square hooks of the base awarding page: sending the boss's anchor choice,
 * cancelling the reward, opening the choice page, the title and the tip text. A chosen anchor goes
 * to ChooseStarRequest, and only a TRUE reply opens the enter-room prompt. Only that prompt's
 * positive button enters the room and closes this page. A refused or failed choice reports through
 * onChooseStarFailed, and every cancel path ends in onRewardCancelled.
 */
package com.zaltatro.fanxing.songsquare.hunting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.zaltatro.fanxing.pro.protocol.ResponseCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.songsquare.entity.RewardModel;
import com.zaltatro.fanxing.songsquare.reward.BossLeaveRequest;
import com.zaltatro.fanxing.songsquare.reward.ChooseStarRequest;

/**
 * The song reward's awarding page. Once the boss's choice is accepted, a prompt counts down into
 * the chosen anchor's room.
 */
public class FxSQ1AwardingFragment extends FxBaseAwardingFragment {
    @Override
    protected int getSquareType() {
        // The square type passed to enterRoom when the chosen anchor's room is opened.
        return 1;
    }

    @Override
    protected void chooseStar(final RewardModel.Anchor anchor) {
        RewardModel model = getRewardModel();
        // A missing anchor or reward reports the plain failure (null message) without contacting
        // the server.
        if (anchor == null || model == null) {
            onChooseStarFailed(null);
            return;
        }
        // The reward id is sent as a string built from rewardId, together with the anchor's
        // getRoomId and getKugouId values.
        new ChooseStarRequest(getActivity()).send("" + model.rewardId, anchor.getRoomId(), anchor.getKugouId(),
                new ResponseCallback<Boolean>(Boolean.class) {
                    @Override
                    public void success(Object chosen, long time) {
                        // Replies can land after the page has gone, so each callback stops here
                        // before touching views or dialogs.
                        if (isFragmentInvalid()) {
                            return;
                        }
                        // Boolean.TRUE.equals treats a null reply the same as false: the choice
                        // failed.
                        if (Boolean.TRUE.equals(chosen)) {
                            tipDialogHelper.showEnterHostRoomPrompt(anchor.getNickName(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button enters; validity is checked again
                                    // because the prompt can be answered after the page is no
                                    // longer valid.
                                    if (which == DialogInterface.BUTTON_POSITIVE && !isFragmentInvalid()) {
                                        enterRoom(anchor, getSquareType());
                                        finish();
                                    }
                                }
                            });
                        } else {
                            onChooseStarFailed(null);
                        }
                    }

                    @Override
                    public void fail(int errCode, String errMsg, StreamError error) {
                        if (isFragmentInvalid()) {
                            return;
                        }
                        // For error code 1150109 the anchor is marked not live and the fixed
                        // message is shown; any other error shows the server's message.
                        if (errCode == 1150109) {
                            anchor.setIsLive(0);
                            onChooseStarFailed("主播已下播");
                        } else {
                            onChooseStarFailed(errMsg);
                        }
                    }
                });
    }

    @Override
    protected void cancelReward(final int position) {
        RewardModel model = getRewardModel();
        // Without a reward there is nothing to send, so the cancel completes locally at once.
        if (model == null) {
            onRewardCancelled(position);
            return;
        }
        // The star count and cancel type come from the base page's getters.
        new BossLeaveRequest(getActivity()).send(model.getId(), getStarCount(), getCancelType(), new ResponseCallback<Boolean>(Boolean.class) {
            @Override
            public void success(Object result, long time) {
                // The reply value is not inspected; the position is simply handed to
                // onRewardCancelled.
                onRewardCancelled(position);
            }

            @Override
            public void fail(int errCode, String errMsg, StreamError error) {
                // Failure ends the same way as success.
                onRewardCancelled(position);
            }
        });
    }

    @Override
    protected void openChoicePage(boolean haveChose) {
        Bundle args = new Bundle();
        // The choice page reads the reward under KEY_REWARD_MODEL, the same key as its
        // EXTRA_REWARD_MODEL.
        args.putParcelable(FxSQAChoiceFragment.KEY_REWARD_MODEL, getRewardModel());
        // As a new page, the choice page is started and this one is finished; otherwise
        // replaceFragment swaps the choice page in place of this one.
        if (openAsNewPage) {
            startFragmentByName(FxSQAChoiceFragment.class.getName(), args);
            finish();
        } else {
            replaceFragment(FxSQAChoiceFragment.class, args);
        }
    }

    @Override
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

    @Override
    protected void updateTipText() {
        RewardModel model = getRewardModel();
        // If the model, oss or songName is missing, the name is empty and the book-title marks
        // enclose nothing rather than "null".
        String song = model != null && model.oss != null && model.oss.songName != null ? model.oss.songName : "";
        // The owner sees that the reward is waiting for anchors; other viewers see the boss's
        // nickname and the song.
        tipView.setText(isRewardOwner() ? "正在悬赏《" + song + "》，等待主播抢单"
                : "点歌老板" + (model != null ? model.getNickName() : "") + "，正在悬赏《" + song + "》");
    }

    @Override
    public void handleBack() {
        // Back only closes the page; no cancel request is sent.
        finish();
    }
}
