/*
 * Base for a page that shows a reward still open to anchors. Subclasses supply the square type,
 * the title, the tip text, choosing, cancelling and the choice page. onViewCreated reads the
 * reward model, fills the anchor list, previews the first live anchor and shows cancel only to the
 * reward's owner; when the status is already 1 or above, it hands over at once to the choice page.
 * Anchor clicks choose that anchor for the owner and enter the anchor's room for anyone else. The
 * play delegate follows the fragment's resume, pause and destroy.
 */
package com.zaltatro.fanxing.songsquare.hunting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.songsquare.entity.RewardModel;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A reward that waits for anchors to grab it. The boss sees the anchors who grabbed it and picks
 * one (chooseStar) or cancels; others see who is rewarding and can visit the anchors' rooms.
 */
public abstract class FxBaseAwardingFragment extends FxSQBaseDelegateFragment implements AnchorListAdapter.OnAnchorActionListener {
    /** True opens the choice page as a page of its own; false puts it in this page's place. */
    protected boolean openAsNewPage;
    protected SpannableStringBuilder viewerTip;
    protected SpannableStringBuilder ownerTip;
    protected TextView tipView;
    private AnchorListAdapter anchorAdapter;
    protected TipDialogHelper tipDialogHelper;
    /** The live preview of the first grabbing anchor who is live. */
    private HuntingPlayDelegate playDelegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fx_sq_awarding_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipDialogHelper = new TipDialogHelper(getActivity());
        tipView = (TextView) view.findViewById(R.id.fx_sq_awarding_tip);
        anchorAdapter = new AnchorListAdapter(0, getSquareType());
        anchorAdapter.setListener(this);
        // The adapter shares the model's own list, or gets a new empty list when there is no
        // model.
        anchorAdapter.setData(getGrabbedStars());
        ((ListView) view.findViewById(R.id.fx_sq_awarding_anchors)).setAdapter(anchorAdapter);
        playDelegate = new HuntingPlayDelegate(getActivity());
        playDelegate.bindView(view);
        RewardModel.Anchor liveStar = getLiveStar();
        // The preview area hides when no grabbed anchor is live.
        view.findViewById(R.id.play_view).setVisibility(liveStar != null ? View.VISIBLE : View.GONE);
        if (liveStar != null) {
            // Starts the preview on the first live anchor's room and passes that anchor's logo
            // along.
            playDelegate.switchStream(1, (int) liveStar.getRoomId(), liveStar.getUserLogo());
        }
        View cancel = view.findViewById(R.id.fx_sq_awarding_cancel);
        // Only the owner sees cancel; the listener is set for everyone, but a hidden view takes no
        // clicks.
        cancel.setVisibility(isRewardOwner() ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelReward(0);
            }
        });
        initTitle();
        updateTipText();
        RewardModel model = getRewardModel();
        // A reward at status 1 (waiting for service) or later, finished and cancelled included,
        // goes straight to the choice page, with true as haveChose.
        if (model != null && model.status >= 1) {
            openChoicePage(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        playDelegate.onResume();
    }

    @Override
    public void onPause() {
        // Mirrors onResume, so the preview plays only while the page is resumed.
        playDelegate.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Released before super so it goes with the views it was bound to.
        playDelegate.onDestroy();
        super.onDestroyView();
    }

    private RewardModel.Anchor getLiveStar() {
        // Takes the first anchor in list order with isLive 1; gives null when none is live or
        // there is no model.
        for (RewardModel.Anchor star : getGrabbedStars()) {
            if (star.isLive == 1) {
                return star;
            }
        }
        return null;
    }

    protected abstract int getSquareType();

    protected abstract void chooseStar(RewardModel.Anchor anchor);

    protected abstract void cancelReward(int position);

    protected abstract void openChoicePage(boolean haveChose);

    protected abstract void initTitle();

    protected abstract void updateTipText();

    @Override
    public void onAnchorAction(View view, RewardModel.Anchor anchor, int action, int position) {
        // Only the owner check decides between choosing the anchor and entering its room.
        if (isRewardOwner()) {
            chooseStar(anchor);
        } else {
            enterRoom(anchor, getSquareType());
        }
    }

    protected List<RewardModel.Anchor> getGrabbedStars() {
        RewardModel model = getRewardModel();
        // Without a model a fresh empty list comes back, so counts give 0 and loops do nothing.
        return model != null ? model.getStars() : new ArrayList<RewardModel.Anchor>();
    }

    protected int getStarCount() {
        return getGrabbedStars().size();
    }

    /** 1 when anchors grabbed the reward before it was cancelled, else 0. */
    protected int getCancelType() {
        return getStarCount() > 0 ? 1 : 0;
    }

    protected String getStatisticsExtra(RewardModel.Anchor anchor) {
        // Gives the anchor's kugou id as text, or an empty string for a null anchor.
        return anchor == null ? "" : String.valueOf(anchor.getKugouId());
    }

    /** The anchor could not be chosen: the reason when there is one, else the retry prompt. */
    protected void onChooseStarFailed(String toast) {
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.show(getActivity(), toast, 0);
        } else {
            tipDialogHelper.showSelectHostFailed(null, null);
        }
        // Redraws the anchor list in both cases.
        anchorAdapter.notifyDataSetChanged();
    }

    protected void replaceFragment(Class<? extends Fragment> page, Bundle args) {
        Fragment fragment = Fragment.instantiate(getActivity(), page.getName(), args);
        // Replaces whatever sits in this fragment's own container id with the new page;
        // commitAllowingStateLoss lets a late reply do this after state was saved.
        getFragmentManager().beginTransaction().replace(getId(), fragment).commitAllowingStateLoss();
    }
}
