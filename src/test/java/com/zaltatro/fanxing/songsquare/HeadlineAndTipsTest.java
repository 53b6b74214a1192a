/*
 * Drives the square's headline banner and the awarding page's countdown prompt against a
 * StubServer filled by SongSquareTestData, checking where each tap leads through LiveRoomRouter
 * and the started intents. The headline's first item is served in room 9001 and needs a signed-in
 * user before it enters the room. Its second item, not yet serving, opens the dance choice page.
 * On the awarding page, accepting an anchor shows a prompt that counts down on the main looper,
 * and only at the end does it enter the room and finish the page.
 */
package com.zaltatro.fanxing.songsquare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.router.LiveRoomRouter;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;
import com.zaltatro.fanxing.songsquare.entity.RewardModel;
import com.zaltatro.fanxing.songsquare.hunting.FxDanceChoiceFragment;
import com.zaltatro.fanxing.songsquare.hunting.FxSQ1AwardingFragment;
import com.zaltatro.fanxing.songsquare.hunting.FxSQAChoiceFragment;
import com.zaltatro.fanxing.songsquare.socket.SongSquareSocketHelper;
import com.zaltatro.fanxing.songsquare.widget.BannerGallery;
import com.zaltatro.fanxing.songsquare.widget.HeadlineAdapter;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class HeadlineAndTipsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The order is server, then its data, then the sign-in; tearDown stops the socket helper
        // before the server and logs the user out last.
        server = StubServer.start();
        SongSquareTestData.load(server);
        SongSquareTestData.signIn();
    }

    @After
    public void tearDown() {
        SongSquareSocketHelper.stop();
        server.stop();
        GlobalUser.logout();
    }

    @Test
    public void headlineClicksNeedLoginThenEnterTheServingRoomOrOpenTheChoicePage() {
        FragmentActivity square = SongSquareTestData.open(SongSquareIndexFragment.class, new Bundle());
        BannerGallery gallery = (BannerGallery) square.findViewById(R.id.fx_song_square_headline_gallery);
        // The headline loads asynchronously, and both entries from the store must be in before
        // items 0 and 1 can be clicked.
        Await.until(() -> ((HeadlineAdapter) gallery.getAdapter()).getItems().size() == 2);

        // Kept so that assertSame can prove by identity that the signed-out click routed no room.
        Intent before = LiveRoomRouter.lastIntent();
        GlobalUser.logout();
        gallery.performItemClick(gallery, 0, 0);
        Intent signIn = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KgUserLoginAndRegActivity.class.getName(), signIn.getComponent().getClassName());
        assertSame(before, LiveRoomRouter.lastIntent());

        SongSquareTestData.signIn();
        gallery.performItemClick(gallery, 0, 0);
        // Room 9001 is the room of headline entry 0; fromCode 2306 is the same value the awarding
        // prompt below passes.
        assertEquals("9001", LiveRoomRouter.lastIntent().getStringExtra("roomId"));
        assertEquals(2306, LiveRoomRouter.lastIntent().getIntExtra("fromCode", 0));

        gallery.performItemClick(gallery, 1, 1);
        Intent choice = Shadows.shadowOf(square).getNextStartedActivity();
        assertEquals(FxDanceChoiceFragment.class.getName(), choice.getStringExtra(FragmentSwipeBackActivity.EXTRA_CLASS));
        FragmentActivity page = Robolectric.buildActivity(FragmentSwipeBackActivity.class, choice).setup().get();
        // The tip names the boss and the dance anchor 舞娘 from headline entry 1.
        assertTrue(((TextView) page.findViewById(R.id.fx_sq_choice_tip)).getText().toString().startsWith("点舞老板boss选择了主播舞娘"));
    }

    @Test
    public void anAcceptedChoiceCountsDownIntoTheAnchorsRoom() {
        // Reward 11 is read from the server's store and handed to the page as its route would hand
        // it.
        RewardModel reward = new Gson().fromJson(server.where("songsquare_rewards", "rewardId", 11).get(0), RewardModel.class);
        Bundle args = new Bundle();
        args.putParcelable(FxSQAChoiceFragment.KEY_REWARD_MODEL, reward);
        FragmentActivity page = SongSquareTestData.open(FxSQ1AwardingFragment.class, args);
        ListView anchors = (ListView) page.findViewById(R.id.fx_sq_awarding_anchors);
        // Position 1 is the first anchor, 501 in room 9001, because position 0 of this list holds
        // a header, which anchorAction in DanceRewardTest skips too.
        anchors.getAdapter().getView(1, null, anchors).findViewById(R.id.fx_sq_hunting_item_action).performClick();

        Await.until(() -> page.getSupportFragmentManager().getFragments().size() > 1);
        Fragment prompt = page.getSupportFragmentManager().getFragments().get(1);
        Intent before = LiveRoomRouter.lastIntent();
        // After 1.1 s the button reads one second left and no room has been entered; two more
        // seconds end the countdown, which enters room 9001 and finishes the page.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("进入直播间（1s)", ((Button) prompt.getView().findViewById(R.id.fx_custom_dialog_right_btn)).getText().toString());
        assertSame(before, LiveRoomRouter.lastIntent());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("9001", LiveRoomRouter.lastIntent().getStringExtra("roomId"));
        assertEquals(2306, LiveRoomRouter.lastIntent().getIntExtra("fromCode", 0));
        assertTrue(page.isFinishing());
    }
}
