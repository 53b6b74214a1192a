/*
 * Runs the song square page. onViewCreated builds the banner, the tab strip, the reward feed and
 * the own-reward list, fires their requests and subscribes to two socket commands; onDestroyView
 * undoes the socket and delegate setup. Most reply callbacks check isAdded before touching views,
 * since replies can arrive after the view is gone. The selected tab index is shared state:
 * showTabs keeps it across reloads, selectTab sets it and loads that tab's feed, and
 * offerRewardKinds reads it for the pay sheet. Reward pages open through FragmentSwipeBackActivity
 * by class name.
 */
package com.zaltatro.fanxing.songsquare;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.fanxing.allinone.common.socket.entity.SocketEntity;
import com.zaltatro.fanxing.allinone.common.socket.listener.MainThreadListener;
import com.zaltatro.fanxing.base.DelegateFragment;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;
import com.zaltatro.fanxing.songsquare.entity.RewardModel;
import com.zaltatro.fanxing.songsquare.entity.SongSquareModel;
import com.zaltatro.fanxing.songsquare.entity.SongSquareTabModel;
import com.zaltatro.fanxing.songsquare.hunting.FxSQAChoiceFragment;
import com.zaltatro.fanxing.songsquare.reward.HeadlineConfigRequest;
import com.zaltatro.fanxing.songsquare.reward.HeadlineRequest;
import com.zaltatro.fanxing.songsquare.reward.MyRewardRequest;
import com.zaltatro.fanxing.songsquare.reward.RequestCallbacks;
import com.zaltatro.fanxing.songsquare.reward.RewardDetailRequest;
import com.zaltatro.fanxing.songsquare.reward.RewardListRequest;
import com.zaltatro.fanxing.songsquare.reward.TabsRequest;
import com.zaltatro.fanxing.songsquare.socket.FxSongSquareMsg;
import com.zaltatro.fanxing.songsquare.socket.SongSquareSocketHelper;
import com.zaltatro.fanxing.songsquare.songchoose.RewardOrder;
import com.zaltatro.fanxing.songsquare.songchoose.SongChooseFragment;
import com.zaltatro.fanxing.songsquare.songchoose.SongChooseInputDelegate;
import com.zaltatro.fanxing.songsquare.songchoose.event.RewardListScrollEvent;
import com.zaltatro.fanxing2.R;

import java.util.Collections;
import java.util.List;

/**
 * The song square: the headline banner, the tabs with their reward feed, the user's own rewards,
 * and the live feed from the square's socket. "我要悬赏" offers the reward kinds of the tab.
 */
public class SongSquareIndexFragment extends DelegateFragment implements SongSquareAdapter.RewardActionListener,
        SongChoosePayDelegate.RewardClickListener, SongChooseInputDelegate.InputListener, MainThreadListener {
    /**
     * These are the socket commands this page listens for; onMainThreadMessage maps the dance
     * command to reward type 2 and the other to 1.
     */
    static final int CMD_SONG_REWARD = 300701;
    static final int CMD_DANCE_REWARD = 300707;

    private HeadlineBannerDelegate headlineDelegate;
    private SongChoosePayDelegate tabsSheet;
    private SongChooseInputDelegate danceAmountInput;
    private SongSquareAdapter adapter;
    private RewardAdapter myRewardAdapter;
    private RecyclerView listView;
    private LinearLayout tabsView;
    /**
     * Empty until the tabs reply arrives, so offerRewardKinds and showTabs can run before it.
     */
    private List<SongSquareTabModel.SongSquareTabItemModel> tabs = Collections.emptyList();
    /**
     * -1 means no tab has been chosen yet; offerRewardKinds does nothing then.
     */
    private int selectedTab = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fx_song_square_index_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headlineDelegate = new HeadlineBannerDelegate(getActivity());
        headlineDelegate.attachView(view.findViewById(R.id.fx_song_square_headline));
        tabsSheet = new SongChoosePayDelegate(getActivity(), this);
        danceAmountInput = new SongChooseInputDelegate(getActivity(), this);
        danceAmountInput.setAmount(2);
        tabsView = (LinearLayout) view.findViewById(R.id.fx_song_square_tabs);
        listView = (RecyclerView) view.findViewById(R.id.fx_song_square_list);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SongSquareAdapter(getActivity(), 1);
        adapter.setActionListener(this);
        listView.setAdapter(adapter);
        RecyclerView myList = (RecyclerView) view.findViewById(R.id.fx_song_square_my_list);
        myList.setLayoutManager(new LinearLayoutManager(getActivity()));
        myRewardAdapter = new RewardAdapter(getActivity());
        myList.setAdapter(myRewardAdapter);
        view.findViewById(R.id.fx_song_square_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerRewardKinds();
            }
        });
        RewardConfigs.loadConfig();
        loadHeadline();
        loadTabs();
        loadMyRewards();
        // Registered for both reward commands before the socket starts; onDestroyView removes the
        // listener before stopping, in reverse order.
        SongSquareSocketHelper.addListener(this, CMD_SONG_REWARD, CMD_DANCE_REWARD);
        SongSquareSocketHelper.start();
    }

    @Override
    public void onDestroyView() {
        SongSquareSocketHelper.removeListener(this);
        SongSquareSocketHelper.stop();
        headlineDelegate.onDestroy();
        tabsSheet.onDestroy();
        danceAmountInput.onDestroy();
        super.onDestroyView();
    }

    private void loadHeadline() {
        // Config and items are two separate requests; either may arrive first, and each updates
        // the banner on its own. Failures are ignored and leave the banner as it was.
        new HeadlineConfigRequest(getActivity()).fetchHeadlineConfig(new RequestCallbacks.ResultListener<HeadlineModel>() {
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(HeadlineModel headline) {
                headlineDelegate.setHeadline(headline);
            }
        });
        new HeadlineRequest(getActivity()).fetchHeadline(new RequestCallbacks.ResultListener<SongSquareModel>() {
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(SongSquareModel model) {
                if (isAdded()) {
                    headlineDelegate.setItems(model.list);
                }
            }
        });
    }

    private void loadTabs() {
        new TabsRequest(getActivity()).fetchTabs(new RequestCallbacks.ResultListener<SongSquareTabModel>() {
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(SongSquareTabModel model) {
                if (isAdded()) {
                    showTabs(model.tabList);
                }
            }
        });
    }

    private void showTabs(List<SongSquareTabModel.SongSquareTabItemModel> list) {
        // The list is stored as given, so the tab index captured by each click matches tabs.get in
        // selectTab.
        tabs = list;
        // The views are rebuilt on each load, so a reload never doubles the strip.
        tabsView.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // The value is copied into a final local because the click listener must capture this
            // pass's index.
            final int index = i;
            TextView tab = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.fx_song_square_tab, tabsView, false);
            tab.setText(list.get(i).name);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabsView.addView(tab);
        }
        if (!list.isEmpty()) {
            // Keeps the earlier selection when it still fits the new list, else the first tab:
            // with 3 tabs, a saved 1 stays 1 and a saved 4 becomes 0. An empty list selects
            // nothing and leaves the feed as it was.
            selectTab(selectedTab >= 0 && selectedTab < list.size() ? selectedTab : 0);
        }
    }

    private void selectTab(int index) {
        selectedTab = index;
        for (int i = 0; i < tabsView.getChildCount(); i++) {
            // Tab views and tabs share index order, so only the chosen view is marked selected.
            tabsView.getChildAt(i).setSelected(i == index);
        }
        // Fetches the feed by the tab's id; a successful reply replaces the whole list.
        new RewardListRequest(getActivity()).fetchRewardList(tabs.get(index).id, new RequestCallbacks.ResultListener<List<RewardModel>>() {
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(List<RewardModel> list) {
                if (isAdded()) {
                    adapter.replaceRewards(list);
                }
            }
        });
    }

    private void loadMyRewards() {
        // Signed-out users send no request, so the own-rewards list stays as it is.
        if (!GlobalUser.isLogin()) {
            return;
        }
        new MyRewardRequest(getActivity()).fetchMyReward(new RequestCallbacks.ResultListener<List<RewardModel>>() {
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(List<RewardModel> list) {
                if (isAdded()) {
                    myRewardAdapter.setRewards(list);
                }
            }
        });
    }

    private void offerRewardKinds() {
        // Guards the case before tabs arrive (selectedTab -1) and an index past a shorter list.
        if (selectedTab >= 0 && selectedTab < tabs.size()) {
            tabsSheet.showTabs(tabs.get(selectedTab).tabs);
        }
    }

    /** A finished reward's "来一单": back to the top, and offer a new reward. */
    public void onEventMainThread(RewardListScrollEvent event) {
        listView.scrollToPosition(0);
        if (event.toOrder) {
            offerRewardKinds();
        }
    }

    /** A song reward starts on the song page; a dance reward asks its amount here. */
    @Override
    public void onRewardClick(int rewardType) {
        // The sheet closes before either next step, so it does not stay open under the input or
        // behind the new page.
        tabsSheet.dismiss();
        // Type 2 is dance, as RewardModel defines it; every other type is handled as a song and
        // opens SongChooseFragment with empty arguments.
        if (rewardType == 2) {
            danceAmountInput.show();
        } else {
            open(SongChooseFragment.class, new Bundle());
        }
    }

    @Override
    public void onAmountConfirmed(int amount) {
        danceAmountInput.dismiss();
        // A zero or negative amount closes the input without placing an order.
        if (amount > 0) {
            // Placed with type 2, matching the dance branch of onRewardClick.
            RewardOrder.place(getActivity(), amount, "", null, 2);
        }
    }

    /** Opens the reward's page with its latest state: the awarding page while it is open, else the choice page. */
    @Override
    public void onAction(RewardModel reward, final int action) {
        // The clicked row may be stale, so the reward is fetched again by id and type, and the
        // page is chosen from the fresh type.
        new RewardDetailRequest(getActivity()).fetchReward(reward.rewardId, reward.rewardType, new RequestCallbacks.ResultListener<RewardModel>() {
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(RewardModel latest) {
                if (!isAdded()) {
                    return;
                }
                // Action 0 maps to the awarding page; any other action maps to the choice page.
                Class<?> page = action == 0 ? RewardConfigs.awardingFragmentFor(latest.rewardType)
                        : RewardConfigs.choiceFragmentFor(latest.rewardType);
                // A type that RewardConfigs has no page for opens nothing.
                if (page != null) {
                    Bundle args = new Bundle();
                    // The fresh model goes under FxSQAChoiceFragment's key; open copies it into
                    // the intent, and FragmentSwipeBackActivity passes it on as fragment
                    // arguments.
                    args.putParcelable(FxSQAChoiceFragment.KEY_REWARD_MODEL, latest);
                    open(page, args);
                }
            }
        });
    }

    private void open(Class<?> page, Bundle args) {
        Intent intent = new Intent(getActivity(), FragmentSwipeBackActivity.class);
        // The args go in first, so the class name set next wins over any EXTRA_CLASS key they
        // might hold.
        intent.putExtras(args);
        intent.putExtra(FragmentSwipeBackActivity.EXTRA_CLASS, page.getName());
        intent.putExtra("EXTRA_FROM_ACTIVITY", true);
        startActivity(intent);
    }

    /**
     * A live reward message (created, changed or hunted): the reward is read again and its row put
     * on top or updated; a cancelled one leaves the list.
     */
    @Override
    public void onMainThreadMessage(SocketEntity entity) {
        // Gson gives null for null or empty content, which the next check stops.
        FxSongSquareMsg msg = new Gson().fromJson(entity.content, FxSongSquareMsg.class);
        if (msg == null || msg.getContent() == null || !isAdded()) {
            return;
        }
        // Only the two registered commands arrive here, so anything that is not dance is treated
        // as a song.
        int rewardType = entity.cmd == CMD_DANCE_REWARD ? 2 : 1;
        new RewardDetailRequest(getActivity()).fetchReward(msg.getContent().getRewardId(), rewardType, new RequestCallbacks.ResultListener<RewardModel>() {
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(RewardModel reward) {
                if (!isAdded()) {
                    return;
                }
                // Status 4 is cancelled, per RewardModel; any other status puts the row on top or
                // updates it in place.
                if (reward.status == 4) {
                    adapter.removeReward(reward);
                } else {
                    adapter.upsertReward(reward);
                }
            }
        });
    }
}
