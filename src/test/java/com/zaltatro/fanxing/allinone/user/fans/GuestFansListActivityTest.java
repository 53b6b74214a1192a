/*
 * Opens another user's fans list against a stub server holding user 2 and 25 fans who follow them.
 * The test checks that the list loads 20 rows, loads the last 5 when scrolled to the end, and
 * sends no further request once the total is reached.
 */
package com.zaltatro.fanxing.allinone.user.fans;

import android.content.Intent;
import android.widget.ListView;

import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

import testsupport.Await;

import static org.junit.Assert.assertEquals;

/** A user's fans, opened from the fans count of their space: pages of 20 until the total. */
@RunWith(RobolectricTestRunner.class)
public class GuestFansListActivityTest {
    private StubServer server;
    private ActivityController<GuestFansListActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("users", "{'userId':2,'kugouId':20,'nickName':'小明'}");
        // 25 fans give one full page of 20 and a short second page of 5.
        for (int i = 0; i < 25; i++) {
            server.add("users", "{'userId':" + (100 + i) + ",'kugouId':" + (1000 + i) + ",'nickName':'粉丝" + i + "'}");
            server.add("follows", "{'userId':" + (100 + i) + ",'followUserId':2}");
        }
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the activity through pause, stop and destroy so its lifecycle ends before the
            // server stops.
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void loadsPagesOfTwentyAndStopsAtTheTotal() {
        // The extra under the empty key holds 20, user 2's kugouId; fansCount 25 is the total that
        // ends paging.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuestFansListActivity.class).putExtra("", 20L).putExtra("fansCount", 25);
        controller = Robolectric.buildActivity(GuestFansListActivity.class, intent).setup();
        ListView list = (ListView) controller.get().findViewById(R.id.fx_guest_list);
        Await.until(() -> list.getAdapter().getCount() == 20);
        // Selecting the last row scrolls to the end, which asks for the next page.
        list.setSelection(19);
        Await.until(() -> list.getAdapter().getCount() == 25);
        // With all 25 loaded, reaching the end again must not send a third request.
        list.setSelection(24);
        ShadowLooper.idleMainLooper();
        assertEquals(2, server.received().stream().filter(r -> r.path.endsWith("/fansList")).count());
        // The userId the server received is a kugouId, and it resolves to user 2.
        assertEquals("小明", server.where("users", "kugouId", server.lastRequest("/show-focus/json/v2/focus/fansList").param("userId")).get(0).get("nickName").getAsString());
    }
}
