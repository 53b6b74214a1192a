package com.zaltatro.fanxing.allinone.watch.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zaltatro.fanxing.allinone.watch.follow.entity.FollowParam;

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

    public void onEvent(FollowEvent e) {
        event = e;
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.route("/fxservice/follow/change", r -> r.longParam("followUserId", 0) == 13
                ? StubServer.error(1, "关注已达上限") : StubServer.ok(r.intParam("state", -1)));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Test
    public void followAndUnfollowPostTheNewStateForTheUser() {
        FollowParam param = new FollowParam();
        param.setSource("mv_playpage_btn");
        FollowManager.follow(RuntimeEnvironment.getApplication(), 42, true, param);
        Await.until(() -> event != null);
        assertEquals(1, event.followState);
        assertEquals(42, event.userId);
        assertEquals("mv_playpage_btn", server.lastRequest("/fxservice/follow/change").param("source"));
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());

        event = null;
        FollowManager.unfollow(RuntimeEnvironment.getApplication(), 42, false, param);
        Await.until(() -> event != null);
        assertEquals(0, event.followState);
    }

    @Test
    public void refusedFollowPostsNothingAndShowsTheServersMessage() {
        FollowManager.follow(RuntimeEnvironment.getApplication(), 13, true, null);
        Await.until(() -> "关注已达上限".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(event);
    }
}
