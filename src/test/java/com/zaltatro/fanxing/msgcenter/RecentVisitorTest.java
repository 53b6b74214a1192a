/*
 * Checks the recent-visitor count as fed by a stub server: fetched, cached in preferences,
 * reported through EventBus, polled again, and cleared by marking it read. The test object
 * subscribes itself to the default bus and collects each visitor event. The count and the events
 * are awaited in sequence. tearDown unregisters and releases the singleton manager so no state
 * reaches the next test.
 */
package com.zaltatro.fanxing.msgcenter;

import com.zaltatro.fanxing.allinone.FxContext;
import com.zaltatro.fanxing.allinone.common.utils.PrefsUtil;
import com.zaltatro.fanxing.allinone.watch.msgcenter.event.MsgCenterVisitorEvent;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.RecentVisitorManager;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.MsgLoopPresenter;
import com.zaltatro.fanxing.base.global.GlobalUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import server.StubServer;
import testsupport.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 8: the recent-visitor count, cached, polled at the server's interval, and marked read. */
@RunWith(RobolectricTestRunner.class)
public class RecentVisitorTest {
    private StubServer server;
    /**
     * Synchronized because the bus calls onEvent on the posting thread, which may not be the test
     * thread that reads the list.
     */
    private final List<MsgCenterVisitorEvent> events = Collections.synchronizedList(new ArrayList<MsgCenterVisitorEvent>());

    /**
     * EventBus finds this subscriber method by its onEvent name.
     */
    public void onEvent(MsgCenterVisitorEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        MsgTestSupport.login();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The manager is a singleton, so it is released here so that its count and polling do not
        // carry into the next test.
        EventBus.getDefault().unregister(this);
        RecentVisitorManager.getInstance().release();
        GlobalUser.logout();
        server.stop();
    }

    @Test
    public void latestCountIsCachedPolledAndMarkedRead() {
        // Three visitors belong to ME. The fourth belongs to owner 7 and must not count, so the
        // expected count is 3.
        for (int i = 0; i < 3; i++) {
            server.add("msg_visitors", "{\"ownerId\":" + MsgTestSupport.ME + ",\"visitorId\":" + (50 + i) + "}");
        }
        server.add("msg_visitors", "{\"ownerId\":7,\"visitorId\":51}");
        server.add("msg_visitor_config", "{\"timeInterval\":1}");
        // The loop presenter is created for the duration of the test and destroyed at its end.
        MsgLoopPresenter loop = new MsgLoopPresenter(null);
        final RecentVisitorManager manager = RecentVisitorManager.getInstance();

        manager.requestLatest();
        Await.until(() -> manager.getCount() == 3);
        assertFalse(((String) PrefsUtil.get(FxContext.getContext(), "key_latest_recent_visitor_msg", "")).isEmpty());
        // The first event is an update from the fetch. A second event, an add, follows after
        // polling at the configured 1-second interval.
        assertTrue(events.get(0).isUpdate);
        Await.until(() -> events.size() == 2);
        assertTrue(events.get(1).isAdd);

        // The first markRead reports a change and zeroes the count. The second returns false
        // because nothing is unread.
        assertTrue(manager.markRead());
        assertEquals(0, manager.getCount());
        Await.until(() -> server.lastRequest("/fxservice/userspace/recent/vistors/list") != null);
        assertFalse(manager.markRead());
        loop.onDestroy();
    }
}
