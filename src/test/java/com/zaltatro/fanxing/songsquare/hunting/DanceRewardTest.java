/*
 * Tests the dance reward flow against a StubServer: ordering from the square, the boss picking an
 * anchor on the awarding page, refusals for an offline anchor or a full quota, cancelling, and
 * confirming on the choice page. It also covers stream playback tied to the page's life and what a
 * user who does not own the reward can do. Pages receive reward 12 as a parcel with every anchor
 * marked live, while the server store keeps its own state, so the server's answers decide the
 * outcome. setUp waits for the reward configs to load before each test.
 */
package com.zaltatro.fanxing.songsquare.hunting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.router.LiveRoomRouter;
import com.zaltatro.fanxing.songsquare.RewardConfigs;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;
import com.zaltatro.fanxing.songsquare.SongSquareIndexFragment;
import com.zaltatro.fanxing.songsquare.SongSquareTestData;
import com.zaltatro.fanxing.songsquare.entity.RewardModel;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class DanceRewardTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        SongSquareTestData.load(server);
        SongSquareTestData.signIn();
        // The configs load asynchronously; seeing dance's allowStarCount of 4 from
        // songsquare_config means they are in.
        RewardConfigs.loadConfig();
        Await.until(() -> RewardConfigs.configFor(2).allowStarCount == 4);
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalUser.logout();
    }

    /** The dance reward 12 as the boss's list last showed it: both anchors live. */
    private FragmentActivity open(Class<? extends FxSQBaseDelegateFragment> page) {
        return SongSquareTestData.open(page, args());
    }

    private Bundle args() {
        // The reward is parsed fresh from the store on each call, so later edits to the stored
        // reward are not in the page's copy.
        RewardModel reward = new Gson().fromJson(server.where("songsquare_rewards", "rewardId", 12).get(0), RewardModel.class);
        for (RewardModel.Anchor star : reward.getStars()) {
            // Only the parcel changes; the store still has 602 offline, which the offline test
            // relies on.
            star.isLive = 1;
        }
        Bundle args = new Bundle();
        args.putParcelable(FxSQAChoiceFragment.KEY_REWARD_MODEL, reward);
        return args;
    }

    private static void anchorAction(FragmentActivity page, int index) {
        ListView anchors = (ListView) page.findViewById(R.id.fx_sq_awarding_anchors);
        // index + 1 because position 0 of this list is its header, so index 0 is anchor 601 and
        // index 1 is 602.
        anchors.getAdapter().getView(index + 1, null, anchors).findViewById(R.id.fx_sq_hunting_item_action).performClick();
    }

    @Test
    public void aDanceRewardOrderedOnTheSquareOpensItsAwardingPage() {
        FragmentActivity square = SongSquareTestData.open(SongSquareIndexFragment.class, new Bundle());
        // the order button offers the kinds of the tabs once they are in
        Await.until(() -> ((ViewGroup) square.findViewById(R.id.fx_song_square_tabs)).getChildCount() > 0);
        square.findViewById(R.id.fx_song_square_order).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Tab 1 is the dance kind, the second kind in the tab data.
        ShadowDialog.getLatestDialog().findViewById(R.id.fx_song_choose_pay_tab1).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.fx_song_choose_input_edit)).setText("2000");
        input.findViewById(R.id.fx_song_choose_input_submit).performClick();
        Await.until(() -> Shadows.shadowOf(square).peekNextStartedActivity() != null);
        // Nothing was typed as a remark, so it is sent as an empty string.
        assertEquals("", server.lastRequest("/danceservice/rewardOrder").param("remark"));
        assertEquals(4000, server.where("songsquare_coins", "kugouId", 70).get(0).get("coins").getAsInt());
        assertEquals(FxDanceAwardingFragment.class.getName(),
                Shadows.shadowOf(square).getNextStartedActivity().getStringExtra(FragmentSwipeBackActivity.EXTRA_CLASS));
    }

    @Test
    public void theBossChoosesALiveAnchorAndEntersTheRoom() {
        FragmentActivity page = open(FxDanceAwardingFragment.class);
        assertEquals("正在悬赏舞蹈，等待主播抢单", ((TextView) page.findViewById(R.id.fx_sq_awarding_tip)).getText().toString());
        // Anchor 601, live in room 9101; the route passes fromCode 2307, and the stored reward
        // moves to status 1.
        anchorAction(page, 0);
        Await.until(page::isFinishing);
        Intent room = LiveRoomRouter.lastIntent();
        assertEquals("9101", room.getStringExtra("roomId"));
        assertEquals(2307, room.getIntExtra("fromCode", 0));
        assertEquals(1, server.where("songsquare_rewards", "rewardId", 12).get(0).get("status").getAsInt());
    }

    @Test
    public void anAnchorGoneOfflineOrAFullQuotaIsToldAndNothingIsEntered() {
        FragmentActivity page = open(FxDanceAwardingFragment.class);
        // Anchor 602 is live in the parcel but offline in the store, so the toast comes from the
        // server's answer.
        anchorAction(page, 1);
        Await.until(() -> "主播已下播".equals(ShadowToast.getTextOfLatestToast()));
        // With 601 removed from the stored stars, choosing it is refused with the full-quota
        // toast.
        server.where("songsquare_rewards", "rewardId", 12).get(0).getAsJsonArray("stars").remove(0);
        anchorAction(page, 0);
        Await.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("抢单名额已满2位，你抢晚了！"));
        // Neither refusal enters a room or closes the page.
        assertTrue(!page.isFinishing());
    }

    @Test
    public void theBossCancelsTheReward() {
        FragmentActivity page = open(FxDanceAwardingFragment.class);
        // Cancelling sends bossLeave with starNum 2 and halfFlag 1, and the stored reward ends at
        // status 4.
        page.findViewById(R.id.fx_sq_awarding_cancel).performClick();
        Await.until(page::isFinishing);
        StubServer.Request leave = server.lastRequest("/danceservice/bossLeave");
        assertEquals("2", leave.param("starNum"));
        assertEquals("1", leave.param("halfFlag"));
        assertEquals(4, server.where("songsquare_rewards", "rewardId", 12).get(0).get("status").getAsInt());
    }

    @Test
    public void theChoicePageConfirmsThePickedAnchor() {
        FragmentActivity page = open(FxDanceChoiceFragment.class);
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.fx_sq_choice_anchors);
        // The first grid cell is anchor 601, 舞娘, whose name then shows in the tip; confirming
        // passes its kugouId to the room route.
        grid.getChildAt(0).performClick();
        assertTrue(((TextView) page.findViewById(R.id.fx_sq_choice_tip)).getText().toString().startsWith("点舞老板boss选择了主播舞娘"));
        page.findViewById(R.id.fx_sq_choice_confirm).performClick();
        Await.until(page::isFinishing);
        assertEquals("601", String.valueOf(LiveRoomRouter.lastIntent().getLongExtra("kugouId", 0)));
    }

    /**
     * Counts the HuntingPlayDelegate log lines that set this stream as the data source; a replay
     * would add another.
     */
    private static long played(String stream) {
        return ShadowLog.getLogsForTag("HuntingPlayDelegate").stream().filter(log -> log.msg.equals("setplayDataSource: " + stream)).count();
    }

    @Test
    public void theAwardingPagePlaysALiveGrabbingAnchorsStreamUntilItCloses() {
        // Room 9101 belongs to 601, the first live anchor, whose stream the page requests from
        // /fx/stream/get.
        server.add("songsquare_streams", "{\"roomId\":9101,\"layout\":1,\"streams\":[\"http://stream.example/9101.flv\"]}");
        ActivityController<FragmentSwipeBackActivity> page = SongSquareTestData.start(FxDanceAwardingFragment.class, args());
        // The play view is visible as soon as setup returns, before the stream arrives.
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.play_view).getVisibility());
        Await.until(() -> played("http://stream.example/9101.flv") == 1);
        assertEquals("9101", server.lastRequest("/fx/stream/get").param("roomId"));
        // released with the page: a network change no longer replays the stream
        page.pause().stop().destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Runs the broadcast's delivery on the main looper before the count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, played("http://stream.example/9101.flv"));
    }

    @Test
    public void anOnlookerCanNeitherChooseNorCancelAnothersReward() {
        // Reward 12 belongs to kugouId 70, so signing in as 80 makes this user an onlooker.
        server.add("users", "{\"userId\":8,\"kugouId\":80,\"token\":\"t8\"}");
        GlobalUser.login(new Gson().fromJson("{\"userId\":8,\"kugouId\":80}", FxUserInfoEntity.class), "t8");
        FragmentActivity page = open(FxDanceChoiceFragment.class);
        assertEquals(View.GONE, page.findViewById(R.id.fx_sq_choice_confirm).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fx_sq_choice_cancel).getVisibility());
        // taps that get through anyway are refused by the server
        ((RecyclerView) page.findViewById(R.id.fx_sq_choice_anchors)).getChildAt(0).performClick();
        page.findViewById(R.id.fx_sq_choice_confirm).performClick();
        page.findViewById(R.id.fx_sq_choice_cancel).performClick();
        // The page closes after the refused chooseStar request, and the stored reward stays at
        // status 0.
        Await.until(() -> server.lastRequest("/danceservice/chooseStar") != null && page.isFinishing());
        assertEquals(0, server.where("songsquare_rewards", "rewardId", 12).get(0).get("status").getAsInt());
    }

    @Test
    public void theAnchorListHoldsItsHeaderBeforeTheListAsksForRowTypes() {
        RewardModel reward = args().getParcelable(FxSQAChoiceFragment.KEY_REWARD_MODEL);
        AnchorListAdapter adapter = new AnchorListAdapter(0, 2);
        adapter.setData(reward.getStars());
        // Counts onChanged calls; it is registered after setData, so only the getCount and
        // getItemViewType queries below could raise it.
        int[] changes = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // One row per star plus the header gives 2 + 1 = 3, with the header of type 0 first and
        // the last row of type 1.
        assertEquals(reward.getStars().size() + 1, adapter.getCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(adapter.getCount() - 1));
        assertEquals(0, changes[0]);
    }
}
