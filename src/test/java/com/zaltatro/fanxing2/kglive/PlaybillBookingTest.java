/*
 * Renders single playbill rows through PlaybillAdapter in a plain activity and exercises the
 * reserve button against a StubServer. reserveButton places a type 0 entity at position 0 and the
 * row under test at position 1, builds that row's view without recycling, and returns its button.
 * Tests cover booking while signed in, a reply arriving after the view was reused for another
 * concert, the sign-in prompt when signed out, a row with a booking page URL, and a row with an
 * unknown concertType.
 */
package com.zaltatro.fanxing2.kglive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.kugoulive.entity.KugouLivePlaybillEntity;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.kglive.playbill.PlaybillAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import server.StubServer;
import testsupport.Await;

/** Job 2: booking a concert from a playbill row. */
@RunWith(RobolectricTestRunner.class)
public class PlaybillBookingTest {
    private StubServer server;
    private Activity activity;
    private PlaybillAdapter adapter;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Every test starts signed out; the booking tests sign in themselves.
        GlobalUser.logout();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new PlaybillAdapter(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private TextView reserveButton(String row) {
        // A type 0 entity is placed first so the row under test sits at position 1.
        KugouLivePlaybillEntity year = new Gson().fromJson("{\"type\":0,\"startTime\":1500000000000}", KugouLivePlaybillEntity.class);
        adapter.setData(Arrays.asList(year, new Gson().fromJson(row, KugouLivePlaybillEntity.class)));
        // A null convertView makes the adapter inflate a new view each time.
        View view = adapter.getView(1, null, new FrameLayout(activity));
        return (TextView) view.findViewById(R.id.playbill_reserve_button);
    }

    /**
     * extra is spliced in just before the closing brace, so it must be empty or begin with a
     * comma.
     */
    private static String row(String extra) {
        return "{\"concertId\":9,\"type\":1,\"status\":1,\"concertType\":1,\"title\":\"Live\",\"singer\":\"S\","
                + "\"startTime\":1500000000000,\"subscribeCount\":3" + extra + "}";
    }

    @Test
    public void booksWhenSignedIn() {
        ConcertTestSupport.concert(server, 9, 1, 1500000000000L);
        ConcertTestSupport.login(server, 4);
        TextView button = reserveButton(row(""));
        assertEquals("预约", button.getText().toString());
        button.performClick();
        Await.until(() -> "已预约".equals(button.getText().toString()));
        // Once booked the button is disabled. A freshly built view for the same entity below is
        // disabled too, so the booked state is kept on the entity, not the view.
        assertFalse(button.isEnabled());
        // User 4 is sent as kugouId 104.
        assertEquals("104", server.lastRequest("/fx/concert/order").param("kugouId"));
        assertEquals(1, server.where("concertOrders", "concertId", 9).size());
        View again = adapter.getView(1, null, new FrameLayout(activity));
        assertFalse(again.findViewById(R.id.playbill_reserve_button).isEnabled());
    }

    @Test
    public void replyAfterTheRowViewIsReusedLeavesTheOtherConcertUnbooked() {
        ConcertTestSupport.concert(server, 9, 1, 1500000000000L);
        ConcertTestSupport.login(server, 4);
        Gson gson = new Gson();
        KugouLivePlaybillEntity booked = gson.fromJson(row(""), KugouLivePlaybillEntity.class);
        // The same row JSON with concertId changed to 10.
        KugouLivePlaybillEntity other = gson.fromJson(row("").replace("\"concertId\":9", "\"concertId\":10"), KugouLivePlaybillEntity.class);
        adapter.setData(Arrays.asList(gson.fromJson("{\"type\":0,\"startTime\":1500000000000}", KugouLivePlaybillEntity.class), booked, other));
        FrameLayout parent = new FrameLayout(activity);
        View view = adapter.getView(1, null, parent);
        TextView button = (TextView) view.findViewById(R.id.playbill_reserve_button);
        button.performClick();
        // scrolled away before the reply: the view now shows concert 10
        adapter.getView(2, view, parent);
        // The reply still marks concert 9's entity booked. The reused button, now showing concert
        // 10, keeps the unbooked text and stays enabled.
        Await.until(booked::isSubscribe);
        assertEquals("预约", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void signedOutAsksToSignIn() {
        // Not signed in, so the click opens a dialog instead of sending a request.
        reserveButton(row("")).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先登录再进行该操作", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the login activity launched by the positive button is recorded.
        ShadowLooper.idleMainLooper();
        assertEquals(KgUserLoginAndRegActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The server received no request at all while signed out.
        assertTrue(server.received().isEmpty());
    }

    @Test
    public void bookingPageOpensInsteadAndGuestShowsHaveNoButton() {
        // With bookingPageUrl set, the click starts an activity whose data is that URL rather than
        // booking. This works even while signed out.
        TextView button = reserveButton(row(",\"bookingPageUrl\":\"https://book.example/9\""));
        button.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://book.example/9", page.getDataString());

        // An unrecognised concertType, 999 here, must hide the reserve button entirely.
        assertEquals(View.GONE, reserveButton(row("").replace("\"concertType\":1", "\"concertType\":999")).getVisibility());
    }
}
