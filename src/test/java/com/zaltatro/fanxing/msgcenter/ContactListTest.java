/*
 * Drives the contact-list panel under Robolectric against a StubServer. Each test seeds the
 * server's follow records, builds a panel for one list type, waits for its RecyclerView to fill,
 * and then clicks rows or forces scroll states. It checks the requests sent and the views shown.
 * setUp starts the server, logs in and resets the click throttle before building a host activity.
 * tearDown resets the throttle, logs out and stops the server, so no test inherits another's login
 * or records.
 */
package com.zaltatro.fanxing.msgcenter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ContractEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.ui.ContractListPanel;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.router.LiveRoomRouter;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;
import testsupport.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 6: the follow and fans contact lists, page by page from ChatApi. */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {
    private StubServer server;
    private Activity activity;
    /**
     * Receives each entity the panel passes to its click callback, in click order; the first test
     * reads index 0.
     */
    private final List<ContractEntity> clicked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        MsgTestSupport.login();
        // Reset here and again in tearDown, so click timing left by another test does not bear on
        // this one.
        MsgTestSupport.resetClickThrottle();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        MsgTestSupport.resetClickThrottle();
        GlobalUser.logout();
        server.stop();
    }

    /**
     * Builds a panel for a list type (0 loads follows and 1 loads fans, as the tests show), makes
     * it the activity's content and starts the first load. The load finishes asynchronously, so
     * callers wait with Await before reading the adapter.
     */
    private ContractListPanel panel(int type) {
        ContractListPanel panel = new ContractListPanel(activity, type, clicked::add, true);
        activity.setContentView(panel.getView());
        panel.refresh();
        return panel;
    }

    @Test
    public void followsLoadInPagesOfTwentyAndOpenOnClick() {
        // Seeds 25 follows with ids 5001 to 5025. Only u1 has partyStatus 1 and room 77, which the
        // avatar click opens later.
        for (int i = 1; i <= 25; i++) {
            server.add("msg_follows", "{\"ownerId\":" + MsgTestSupport.ME + ",\"kugouId\":" + (5000 + i)
                    + ",\"nickName\":\"u" + i + "\",\"partyStatus\":" + (i == 1 ? 1 : 0) + ",\"partyRoomId\":" + (i == 1 ? 77 : 0) + "}");
        }
        ContractListPanel panel = panel(0);
        RecyclerView list = (RecyclerView) panel.getView().findViewById(R.id.paged_content);
        // There are 25 stored rows but the request asks for 20, so the first page stops at 20
        // items.
        Await.until(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("20", server.lastRequest("/platform/im/chat/service/mobile/user/imFollowList").param("pageSize"));

        // Under Robolectric the list has no child views until it is measured and laid out, so
        // getChildAt(0) needs these calls.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        PrivateChatTest.click(list.getChildAt(0));
        assertEquals(5001, clicked.get(0).kugouId);
        // An avatar click is handled apart from a row click: for contact 5001, which is in a
        // party, it routes to live room 77.
        PrivateChatTest.click(list.getChildAt(0).findViewById(R.id.contract_avatar));
        assertEquals("77", LiveRoomRouter.lastIntent().getStringExtra("roomId"));

        // Scrolling to the last loaded row (index 19) and reporting idle asks for page 2, which
        // holds the remaining 25 - 20 = 5 rows.
        list.getLayoutManager().scrollToPosition(19);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        scrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        Await.until(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("2", server.lastRequest("/platform/im/chat/service/mobile/user/imFollowList").param("page"));
    }

    @Test
    public void aLiveContactsStatusIconAnimates() {
        // liveStatus 1 on the only follow is what makes its row show the live icon.
        server.add("msg_follows", "{\"ownerId\":" + MsgTestSupport.ME + ",\"kugouId\":5001,\"nickName\":\"u1\",\"liveStatus\":1}");
        RecyclerView list = (RecyclerView) panel(0).getView().findViewById(R.id.paged_content);
        Await.until(() -> list.getAdapter().getItemCount() == 1);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        ImageView live = (ImageView) list.getChildAt(0).findViewById(R.id.contract_live_status);
        assertEquals(View.VISIBLE, live.getVisibility());
        live.onVisibilityAggregated(true); // the row comes on screen (the test window reports none)
        assertTrue(((AnimationDrawable) live.getDrawable()).isRunning());
    }

    /** What a finger lifted off the list reports (RecyclerView's own setScrollState). */
    private static void scrollStateChanged(RecyclerView list, int state) {
        try {
            // setScrollState is private in RecyclerView, so it is reached by reflection. Passing
            // through DRAGGING first makes the listener see a change from dragging to idle, as
            // after a real finger lift.
            java.lang.reflect.Method m = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
            m.setAccessible(true);
            m.invoke(list, RecyclerView.SCROLL_STATE_DRAGGING);
            m.invoke(list, state);
        } catch (Exception e) {
            // Any reflection failure fails the test instead of leaving the scroll unreported.
            throw new AssertionError(e);
        }
    }

    @Test
    public void aRefreshThatFindsNoFollowsEmptiesTheList() {
        // Two follows, so the first refresh fills two rows before the store is emptied.
        server.add("msg_follows", "{\"ownerId\":" + MsgTestSupport.ME + ",\"kugouId\":5001,\"nickName\":\"u1\"}");
        server.add("msg_follows", "{\"ownerId\":" + MsgTestSupport.ME + ",\"kugouId\":5002,\"nickName\":\"u2\"}");
        ContractListPanel panel = panel(0);
        RecyclerView list = (RecyclerView) panel.getView().findViewById(R.id.paged_content);
        TextView empty = (TextView) panel.getView().findViewById(R.id.paged_empty);
        Await.until(() -> list.getAdapter().getItemCount() == 2);

        // the user unfollowed both: the server's list is empty now
        server.store("msg_follows").remove(1);
        // The higher index was removed first, so index 0 still points at the remaining record.
        server.store("msg_follows").remove(0);
        panel.refresh();
        // A refresh that returns nothing must drop the two old rows and show the empty view.
        Await.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyFansListShowsItsText() {
        // Type 1 asks the fans endpoint, and nothing was seeded for fans, so the response holds no
        // rows.
        ContractListPanel fans = panel(1);
        TextView empty = (TextView) fans.getView().findViewById(R.id.paged_empty);
        // Waiting for the request first ties the empty text to a finished fans load rather than to
        // the panel's initial state.
        Await.until(() -> server.lastRequest("/platform/im/chat/service/mobile/user/imFansList") != null);
        Await.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无粉丝", empty.getText().toString());
    }
}
