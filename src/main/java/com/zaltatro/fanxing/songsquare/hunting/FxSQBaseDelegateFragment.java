/*
 * Base fragment for the reward-square screens. It holds shared helpers to open an anchor's live
 * room, read the reward passed in its arguments and check whether the logged-in user owns that
 * reward. Every enterRoom variant funnels into enterAnchorRoom, which maps a type to a source tag
 * and a source id. The back key is consumed and routed to handleBack, and swipe-back is turned
 * off.
 */
package com.zaltatro.fanxing.songsquare.hunting;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.base.DelegateFragment;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.enterproxy.LiveRoomType;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.liveroom.LiveRoomEnterBuilder;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;
import com.zaltatro.fanxing.songsquare.entity.RewardModel;

import java.util.HashMap;
import java.util.Map;

public class FxSQBaseDelegateFragment extends DelegateFragment implements FragmentSwipeBackActivity.SlideCallback {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    protected void enterSongRoom(RewardModel.Anchor anchor, boolean slidable) {
        // Always uses type 1.
        enterAnchorRoom(anchor, slidable, 1);
    }

    protected void enterRoomWithSource(RewardModel.Anchor anchor, int type) {
        // Always slidable.
        enterAnchorRoom(anchor, true, type);
    }

    // type 1: song award square, 2: dance award square, anything else: song square
    protected void enterAnchorRoom(RewardModel.Anchor anchor, boolean slidable, int type) {
        if (anchor == null) {
            return;
        }
        int sourceId;
        Source source;
        if (type == 1) {
            sourceId = 2306;
            source = Source.FX_SQUARE_AWARD_SONG;
        } else if (type == 2) {
            sourceId = 2307;
            source = Source.FX_SQUARE_AWARD_DANCE;
        } else {
            sourceId = 1001;
            source = Source.KAN_SONG_SQUARE;
        }
        // Opens the room as a PC room with the anchor's room id and kugouId, tagged with the
        // chosen source and source id.
        LiveRoomEnterBuilder.create().setRoomId(anchor.getRoomId()).setSource(source).setSourceId(sourceId)
                .setSlidable(slidable).setRoomType(LiveRoomType.PC).setKugouId(anchor.kugouId).enter(this.mActivity);
    }

    protected void enterRoom(RewardModel.Anchor anchor) {
        enterSongRoom(anchor, true);
    }

    protected void enterRoom(RewardModel.Anchor anchor, int type) {
        enterRoomWithSource(anchor, type);
    }

    protected RewardModel getRewardModel() {
        // Null when the fragment has no arguments.
        return getArguments() != null ? (RewardModel) getArguments().getParcelable(FxSQAChoiceFragment.KEY_REWARD_MODEL) : null;
    }

    /** Only the reward's owner chooses the anchor and cancels the reward. */
    protected boolean isRewardOwner() {
        RewardModel model = getRewardModel();
        // False when no reward was passed or the user is logged out; otherwise it compares the
        // reward's kugouId with the user's.
        return model != null && GlobalUser.isLogin() && model.kugouId == GlobalUser.getKugouId();
    }

    protected boolean isFragmentInvalid() {
        return !isAlive();
    }

    protected void onRewardCancelled(int position) {
        // A fragment that is no longer alive skips the toast and the finish.
        if (isFragmentInvalid()) {
            return;
        }
        ToastUtils.show(getActivity(), "悬赏已取消", 0);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key code 4 is the Android back key. It is always consumed, even though handleBack does
        // nothing here.
        if (keyCode == 4) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    protected Map<String, String> buildRoomParams(RewardModel.Anchor anchor) {
        if (anchor == null) {
            return null;
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("rid", String.valueOf(anchor.getRoomId()));
        // lt carries the ordinal of LiveRoomType.PC, so reordering that enum changes the value
        // sent.
        hashMap.put("lt", String.valueOf(LiveRoomType.PC.ordinal()));
        hashMap.put("aid", String.valueOf(anchor.getKugouId()));
        return hashMap;
    }

    /**
     * Empty hook for subclasses; without an override, back presses have no effect.
     */
    public void handleBack() {
    }

    @Override
    public boolean canSlide() {
        // Swipe-back is disabled for these screens.
        return false;
    }
}
