/*
 * Exercises the square's index page and its tab request against a StubServer. It covers opening
 * through the registered launcher, the reward list, the headline, the order dialog and tab
 * switching, then the signed-in boss's ended rewards, rows added, relabelled and dropped by pushed
 * socket messages, the status labels, and the tab cache. Each test starts a fresh server loaded by
 * SongSquareTestData and signs in as kugouId 70. tearDown stops the socket helper, clears the
 * reward-count config, stops the server unless a test already did, and logs out.
 */
package com.zaltatro.fanxing.songsquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.fanxing.allinone.sdk.songsquare.SongSquareManager;
import com.zaltatro.fanxing.allinone.common.storage.Preferences;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;
import com.zaltatro.fanxing.songsquare.entity.RewardModel;
import com.zaltatro.fanxing.songsquare.hunting.FxDanceAwardingFragment;
import com.zaltatro.fanxing.songsquare.entity.SongSquareTabModel;
import com.zaltatro.fanxing.songsquare.reward.RequestCallbacks;
import com.zaltatro.fanxing.songsquare.reward.TabsRequest;
import com.zaltatro.fanxing.songsquare.socket.SongSquareSocketHelper;
import com.zaltatro.fanxing.songsquare.songchoose.SongChooseFragment;
import com.zaltatro.fanxing.songsquare.widget.BannerGallery;
import com.zaltatro.fanxing.songsquare.widget.HeadlineAdapter;
import com.zaltatro.fanxing2.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.SongSquareSocketPeer;
import server.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class SongSquareIndexTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        SongSquareTestData.load(server);
        SongSquareTestData.signIn();
    }

    @After
    public void tearDown() {
        SongSquareSocketHelper.stop();
        ConfigManager.getInstance().set("oss_rewardItemCount", null);
        // The server is null only after the no-server test, which stopped it itself.
        if (server != null) {
            server.stop();
        }
        GlobalUser.logout();
    }

    /**
     * Item count of the RecyclerView with the given id, used in Await conditions while rows
     * arrive.
     */
    private static int rows(View page, int listId) {
        return ((RecyclerView) page.findViewById(listId)).getAdapter().getItemCount();
    }

    @Test
    public void theRegisteredSquareOpensWithHeadlineTabsRewardsAndMyRewards() {
        // With this set to 2 the list settles at 3 rows; left unset, the push test below waits for
        // 4 items over the same three rewards.
        ConfigManager.getInstance().set("oss_rewardItemCount", "2");
        SongSquareLauncher.register();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The registered manager opens the square as a route would; its intent is then replayed
        // into a real FragmentSwipeBackActivity.
        SongSquareManager.getInstance().open(host);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(SongSquareIndexFragment.class.getName(), intent.getStringExtra(FragmentSwipeBackActivity.EXTRA_CLASS));
        FragmentActivity square = Robolectric.buildActivity(FragmentSwipeBackActivity.class, intent).setup().get();
        // Lookups go through the root view so that the tabs, the headline and the order button
        // outside the list are reachable.
        View page = square.findViewById(R.id.fx_song_square_list).getRootView();

        LinearLayout tabs = (LinearLayout) page.findViewById(R.id.fx_song_square_tabs);
        // Two tabs, one per songsquare_tabs entry, and the rows must also be in before anything is
        // clicked.
        Await.until(() -> tabs.getChildCount() == 2 && rows(page, R.id.fx_song_square_list) == 3);
        assertEquals("点歌", ((TextView) tabs.getChildAt(1)).getText().toString());
        HeadlineAdapter headline = (HeadlineAdapter) ((BannerGallery) page.findViewById(R.id.fx_song_square_headline_gallery)).getAdapter();
        Await.until(() -> headline.getItems().size() == 2);

        RecyclerView list = (RecyclerView) page.findViewById(R.id.fx_song_square_list);
        // A row is created and bound by hand at position 1, which maps to reward 12, a dance
        // reward, so its click fetches that reward and opens the dance awarding page.
        RecyclerView.ViewHolder row = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(row, 1);
        row.itemView.performClick();
        Await.until(() -> Shadows.shadowOf(square).peekNextStartedActivity() != null);
        assertEquals("12", server.lastRequest("/rewardservice/getReward").param("rewardId"));
        assertEquals(FxDanceAwardingFragment.class.getName(),
                Shadows.shadowOf(square).getNextStartedActivity().getStringExtra(FragmentSwipeBackActivity.EXTRA_CLASS));

        // The order button offers the kinds from the tab data; tab 0 is the song kind and goes on
        // to song choosing.
        page.findViewById(R.id.fx_song_square_order).performClick();
        Dialog kinds = ShadowDialog.getLatestDialog();
        assertEquals("点歌", ((TextView) kinds.findViewById(R.id.fx_song_choose_pay_title0)).getText().toString());
        kinds.findViewById(R.id.fx_song_choose_pay_tab0).performClick();
        Intent songs = Shadows.shadowOf(square).getNextStartedActivity();
        assertEquals(SongChooseFragment.class.getName(), songs.getStringExtra(FragmentSwipeBackActivity.EXTRA_CLASS));

        // The second tab carries id 2, which is sent as tabId when the list is fetched again.
        tabs.getChildAt(1).performClick();
        Await.until(() -> "2".equals(server.lastRequest("/rewardservice/getRewardList").param("tabId")));
        Await.until(() -> rows(page, R.id.fx_song_square_list) == 3);
    }

    @Test
    public void myRewardsAreMyEndedOnes() {
        // Reward 12 moves to status 4 and reward 15 is added with status 3, both the boss's; the
        // list then holds exactly these two, leaving out reward 11, still at status 0, and reward
        // 13, at status 3 but another user's.
        server.where("songsquare_rewards", "rewardId", 12).get(0).addProperty("status", 4);
        server.add("songsquare_rewards", "{\"rewardId\":15,\"rewardType\":1,\"status\":3,\"rewardAmount\":1000,\"kugouId\":70,\"createTime\":1,\"stars\":[]}");
        RecyclerView mine = (RecyclerView) SongSquareTestData.open(SongSquareIndexFragment.class, new Bundle()).findViewById(R.id.fx_song_square_my_list);
        Await.until(() -> mine.getAdapter().getItemCount() == 2);
        assertEquals("70", server.lastRequest("/rewardservice/getMyReward").param("kugouId"));
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder row = mine.getAdapter().onCreateViewHolder(mine, 0);
            mine.getAdapter().onBindViewHolder(row, i);
            assertEquals(i == 0 ? "已取消" : "已完成", ((TextView) row.itemView.findViewById(R.id.reward_status)).getText().toString());
        }
    }

    @Test
    public void pushedRewardMessagesAddUpdateAndDropRows() throws Exception {
        // The socket peer starts before the page so that the page's socket joins it, which
        // joinedCount counts.
        SongSquareSocketPeer peer = SongSquareSocketPeer.start(server);
        FragmentActivity square = SongSquareTestData.open(SongSquareIndexFragment.class, new Bundle());
        View page = square.findViewById(R.id.fx_song_square_list);
        SongSquareAdapter adapter = (SongSquareAdapter) ((RecyclerView) page).getAdapter();
        // Four items for the three stored rewards; each push below changes the count or a label
        // from here.
        Await.until(() -> peer.joinedCount() == 1 && adapter.getItemCount() == 4);

        server.add("songsquare_rewards", "{\"rewardId\":14,\"rewardType\":1,\"status\":0,\"rewardAmount\":1200,\"kugouId\":80,"
                + "\"nickName\":\"new\",\"createTime\":" + System.currentTimeMillis() + ",\"oss\":{\"songName\":\"七里香\"},\"stars\":[]}");
        // A push carries only rewardId and msgType, so each store change is made before its push
        // for the refreshed row to show it.
        peer.push(300701, new JSONObject().put("rewardId", 14).put("msgType", 0));
        // msgType 0 for a new reward adds its row, taking the count from 4 to 5.
        Await.until(() -> adapter.getItemCount() == 5);
        server.where("songsquare_rewards", "rewardId", 11).get(0).addProperty("status", 2);
        peer.push(300701, new JSONObject().put("rewardId", 11).put("msgType", 2));
        // Status 2 shows as 服务中, the same label rowsShowTheirStatus checks.
        Await.until(() -> "服务中".equals(statusOf(adapter, 11)));
        server.where("songsquare_rewards", "rewardId", 12).get(0).addProperty("status", 4);
        peer.push(300707, new JSONObject().put("rewardId", 12).put("msgType", 1));
        // Reward 12, now at status 4, is dropped by message 300707, taking the count from 5 back
        // to 4.
        Await.until(() -> adapter.getItemCount() == 4);
        peer.stop();
    }

    /** The status text of the row of a reward, as the adapter binds it. */
    private static String statusOf(SongSquareAdapter adapter, int rewardId) {
        // A detached parent is enough for onCreateViewHolder to inflate a row.
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        // The loop stops one short of getItemCount, so the last position is never bound or cast to
        // RewardViewHolder.
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            if (((SongSquareAdapter.RewardViewHolder) holder).reward.rewardId == rewardId) {
                return ((TextView) holder.itemView.findViewById(R.id.song_square_status_text)).getText().toString();
            }
        }
        // No bound row carried the id.
        return null;
    }

    @Test
    public void rowsShowTheirStatus() {
        SongSquareAdapter adapter = new SongSquareAdapter(RuntimeEnvironment.getApplication(), 1);
        List<RewardModel> rewards = new ArrayList<>();
        // Rewards 100 to 103 carry statuses 0 to 3, so each id's label is the one its status
        // binds.
        for (int status = 0; status <= 3; status++) {
            RewardModel reward = new RewardModel();
            reward.rewardId = 100 + status;
            reward.status = status;
            rewards.add(reward);
        }
        adapter.replaceRewards(rewards);
        assertEquals("悬赏中", statusOf(adapter, 100));
        assertEquals("等待服务中", statusOf(adapter, 101));
        assertEquals("服务中", statusOf(adapter, 102));
        assertEquals("已结束", statusOf(adapter, 103));
    }

    @Test
    public void cachedTabsComeFirstAndTheServersCopyOnlyWhenItDiffers() {
        List<SongSquareTabModel> delivered = new ArrayList<>();
        RequestCallbacks.ResultListener<SongSquareTabModel> sink = new RequestCallbacks.ResultListener<SongSquareTabModel>() {
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(SongSquareTabModel model) {
                delivered.add(model);
            }
        };
        // First fetch: with no cache yet, the single delivery comes from the server, and the fetch
        // records a tab date in Preferences.
        new TabsRequest(RuntimeEnvironment.getApplication()).fetchTabs(sink);
        Await.until(() -> delivered.size() == 1);
        assertNotNull(Preferences.getString("song_square_tab_date", null));

        // Second fetch: the cached copy is delivered at once, making 2 before any wait, and the
        // server is still asked, giving its second request.
        new TabsRequest(RuntimeEnvironment.getApplication()).fetchTabs(sink);
        assertEquals(2, delivered.size());
        Await.until(() -> server.received().size() == 2);
        // Removing a stored tab makes the server's copy differ, so the third fetch delivers the
        // cache and then the one-tab server copy as the fourth delivery.
        server.store("songsquare_tabs").remove(1);
        new TabsRequest(RuntimeEnvironment.getApplication()).fetchTabs(sink);
        Await.until(() -> delivered.size() == 4);
        assertEquals(1, delivered.get(3).tabList.size());
    }

    @Test
    public void withNoCacheAndNoServerTheDefaultTabsShow() {
        // The server is stopped before the fetch, so neither cache nor server has tabs, and the
        // default list, whose first tab is 全部, is delivered.
        server.stop();
        List<SongSquareTabModel> delivered = new ArrayList<>();
        new TabsRequest(RuntimeEnvironment.getApplication()).fetchTabs(new RequestCallbacks.ResultListener<SongSquareTabModel>() {
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(SongSquareTabModel model) {
                delivered.add(model);
            }
        });
        Await.until(() -> delivered.size() == 1);
        assertEquals("全部", delivered.get(0).tabList.get(0).name);
        // Keeps tearDown from stopping the server a second time.
        server = null;
    }
}
