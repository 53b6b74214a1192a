/*
 * Opens the MV play page for MV 15, whose performer the tests expect shown as "@Ada" with user id
 * 600. The first test taps follow while logged out and expects the login page, then logs in, taps
 * again and expects a stored follow and a hidden button, and finally opens the performer's
 * profile. The second test stores the follow beforehand and expects the button hidden once the
 * follow state request has gone out.
 */
package com.zaltatro.fanxing2.allinone.watch.mv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.mv.ui.NewMvPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.StubServer;
import testsupport.Await;

/** Job 5: follow the MV's performer from the page, and open their profile. */
@RunWith(RobolectricTestRunner.class)
public class MvFollowTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        MvTestSupport.reset();
        MvTestSupport.addMv(server, 15, 0, "http://v.example/15.mp4");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void followsThePerformerAndOpensTheProfile() {
        NewMvPlayActivity activity = MvTestSupport.open(15, 0, 0).get();
        TextView name = (TextView) activity.findViewById(R.id.mv_name);
        Await.until(() -> "@Ada".contentEquals(name.getText()));
        View follow = activity.findViewById(R.id.mv_follow_anim);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // A logged-out follow tap starts the login page rather than following.
        assertEquals(KgUserLoginAndRegActivity.class.getName(), nextStarted().getComponent().getClassName());

        MvTestSupport.login(server, 1, 11);
        // Main-looper time after login lets the page catch up before the second tap.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        follow.performClick();
        Await.until(() -> server.where("follows", "followUserId", 600).size() == 1);
        // Each poll advances the main looper 100 ms, so posted work that hides the view gets to
        // run.
        Await.until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return follow.getVisibility() == View.GONE;
        });

        activity.findViewById(R.id.mv_user_info).performClick();
        Intent profile = nextStarted();
        // Tapping the user info opens the profile with the performer's id 600.
        assertEquals(600, profile.getLongExtra("target_user_id", 0));
    }

    @Test
    public void hidesFollowForAPerformerAlreadyFollowed() {
        server.add("follows", "{\"userId\": 1, \"followUserId\": 600}");
        MvTestSupport.login(server, 1, 11);
        View follow = MvTestSupport.open(15, 0, 0).get().findViewById(R.id.mv_follow_anim);
        Await.until(() -> server.lastRequest("/fx/follow/state") != null && follow.getVisibility() == View.GONE);
    }

    private static Intent nextStarted() {
        // Reads started activities from the application's shadow rather than the page's.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
