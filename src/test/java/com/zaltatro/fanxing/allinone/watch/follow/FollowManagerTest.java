/*
 * Checks FollowManager's follow and unfollow against the stub server. Results are observed through
 * the FollowEvent it posts on the default EventBus, which this test class registers itself to
 * receive. User 7 is logged in for each test. One test checks a refused follow, which posts no
 * event and shows the server's message.
 */
package com.zaltatro.fanxing.allinone.watch.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.allinone.watch.follow.entity.FollowParam;
import com.zaltatro.fanxing.base.global.GlobalUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import server.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class FollowManagerTest {
    private StubServer server;
    private FollowEvent event;

    /**
     * EventBus of this package finds subscriber methods named onEvent by reflection, so this must
     * stay public and keep its name to receive FollowEvent.
     */
    public void onEvent(FollowEvent e) {
        event = e;
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        GlobalUser.login(new Gson().fromJson("{\"userId\":7,\"kugouId\":70}", FxUserInfoEntity.class), "t7");
        // Registration happens after login and is undone first in tearDown, so a late event cannot
        // reach a finished test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        GlobalUser.logout();
        server.stop();
    }

    @Test
    public void followAndUnfollowPostTheNewStateAndKeepItOnTheServer() {
        FollowParam param = new FollowParam();
        param.setSource("mv_playpage_btn");
        // Follows user 42 with toast display on; the FollowParam source is sent to the server as
        // the source parameter.
        FollowManager.follow(RuntimeEnvironment.getApplication(), 42, true, param);
        Await.until(() -> event != null);
        assertEquals(1, event.followState);
        assertEquals(42, event.userId);
        assertEquals(1, server.where("follows", "followUserId", 42).size());
        assertEquals("mv_playpage_btn", server.lastRequest("/fxservice/follow/change").param("source"));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

        // Clears the previous event so the next wait ends only on the event posted by unfollow.
        event = null;
        FollowManager.unfollow(RuntimeEnvironment.getApplication(), 42, false, param);
        Await.until(() -> event != null);
        assertEquals(0, event.followState);
        // After unfollow the follow record for 42 is gone from the server, not just flagged.
        assertEquals(0, server.where("follows", "followUserId", 42).size());
    }

    @Test
    public void refusedFollowPostsNothingAndShowsTheServersMessage() {
        // A followLimit of 0 on user 7's row makes the server refuse the follow, and its message
        // is shown as the toast.
        server.add("users", "{\"userId\":7,\"followLimit\":0}");
        // A null FollowParam is accepted here.
        FollowManager.follow(RuntimeEnvironment.getApplication(), 13, true, null);
        Await.until(() -> "关注人数已达上限".equals(ShadowToast.getTextOfLatestToast()));
        // The refused follow posts no FollowEvent at all.
        assertNull(event);
    }
}
