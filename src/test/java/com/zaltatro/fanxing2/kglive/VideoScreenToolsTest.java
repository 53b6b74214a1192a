/*
 * Exercises the video screen helpers under Robolectric. It covers a FullScreenManager paired with
 * a RotationController on a base activity, a FreeFlowTip bound into an inflated replay layout, and
 * LiveTaskManager's home-key watch and delayed EventBus events. Most timing is driven by the main
 * looper's clock. The delayed tasks are instead awaited in real time with Await and Thread.sleep.
 * The Recorder subscriber collects the three event types, and each test registers it in try and
 * unregisters it in finally so the default bus never keeps it past its test.
 */
package com.zaltatro.fanxing2.kglive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.kglive.base.FxBaseActivity;
import com.zaltatro.fanxing2.kglive.event.FreeFlowContinouClickEvent;
import com.zaltatro.fanxing2.kglive.event.PrimaryDelayEvent;
import com.zaltatro.fanxing2.kglive.event.SecondaryDelayEvent;
import com.zaltatro.fanxing2.kglive.review.videoview.FreeFlowTip;
import com.zaltatro.fanxing2.kglive.task.LiveTaskManager;
import com.zaltatro.fanxing2.kglive.util.HomeWatcherReceiver;
import com.zaltatro.fanxing2.kglive.videoview.FullScreenManager;
import com.zaltatro.fanxing2.kglive.videoview.RotationController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import testsupport.Await;

/** Job 4: full screen and the rotation lock, the free-flow tip, the home-key watch and delayed events. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreenToolsTest {
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void fullScreenSwitchesAreSpacedAndTheTipTogglesTheLock() {
        FxBaseActivity activity = Robolectric.buildActivity(FxBaseActivity.class).setup().get();
        FullScreenManager manager = new FullScreenManager(activity);
        List<Boolean> changes = new ArrayList<>();
        // Records every full-screen state the manager reports, in order.
        manager.addListener(changes::add);
        RotationController rotation = new RotationController(activity);
        rotation.setFullScreenManager(manager);

        // Within 10 ms of entering full screen, the activity asks for sensor landscape and its
        // window carries FLAG_FULLSCREEN.
        manager.setFullScreen(true);
        idle(10);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The exit is requested at once, but it is spaced out: at 1010 ms only one change has been
        // reported, and by 1510 ms the second change and portrait have arrived. The delayed switch
        // therefore lands between those two times.
        manager.setFullScreen(false);
        idle(1000);
        assertEquals(1, changes.size());
        idle(500);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(2, changes.size());

        // 90 degrees is a sideways tilt, and 300 ms later the lock tip shows as a direct child of
        // the decor view.
        rotation.onOrientationChanged(90);
        idle(300);
        View landscapeTip = tip(activity, R.string.concert_rotation_lock);
        assertEquals(View.VISIBLE, landscapeTip.getVisibility());
        // Tapping the tip locks rotation and swaps in the unlock tip, which hides itself within
        // 3000 ms.
        landscapeTip.performClick();
        idle(10);
        assertTrue(manager.isLocked());
        assertEquals(View.VISIBLE, tip(activity, R.string.concert_rotation_unlock).getVisibility());
        idle(3000);
        assertEquals(View.GONE, tip(activity, R.string.concert_rotation_unlock).getVisibility());
    }

    /**
     * Looks only at the decor view's direct children for a TextView whose text equals the string
     * resource, and returns null when none matches.
     */
    private static View tip(Activity activity, int text) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View v = decor.getChildAt(i);
            if (v instanceof TextView && activity.getString(text).equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        return null;
    }

    /**
     * EventBus finds the onEvent methods by their name and parameter type, so one Recorder
     * receives all three event classes into one list.
     */
    public static class Recorder {
        final List<Object> events = new ArrayList<>();

        public void onEvent(FreeFlowContinouClickEvent e) {
            events.add(e);
        }

        public void onEvent(PrimaryDelayEvent e) {
            events.add(e);
        }

        public void onEvent(SecondaryDelayEvent e) {
            events.add(e);
        }
    }

    @Test
    public void freeFlowTip() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View replay = LayoutInflater.from(activity).inflate(R.layout.review_video_player, null);
        TextView text = replay.findViewById(R.id.free_flow_tip_text);
        View service = replay.findViewById(R.id.free_flow_service_button);
        View go = replay.findViewById(R.id.free_flow_continue_button);
        FreeFlowTip tip = new FreeFlowTip();
        // The tip is bound to the text view's parent, which is the container the tip shows and
        // hides.
        tip.bind((View) text.getParent());
        // The 25 is written into the message as the megabyte figure.
        tip.showUsage(25);
        assertEquals("播放视频将消耗25M流量,试试免流量服务", text.getText().toString());

        service.performClick();
        // The service button starts an activity whose data is the free-flow page address.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://api.example/fx/freeflow/page", page.getDataString());

        Recorder recorder = new Recorder();
        EventBus.getDefault().register(recorder);
        try {
            // Tapping continue on a shown tip must hide it and post exactly one event on the bus.
            tip.show();
            go.performClick();
            assertFalse(tip.isShowing());
            assertEquals(1, recorder.events.size());
        } finally {
            EventBus.getDefault().unregister(recorder);
        }
    }

    @Test
    public void homeKeyWatchAndDelayedEvents() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveTaskManager tasks = new LiveTaskManager(activity);
        final List<String> presses = new ArrayList<>();
        tasks.setListener(new HomeWatcherReceiver.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                presses.add("home");
            }

            @Override
            public void onHomeLongPressed() {
                presses.add("recent");
            }
        });
        // Once watching starts, ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" reaches
        // onHomePressed and reason "recentapps" reaches onHomeLongPressed, in the order they were
        // sent.
        tasks.startWatching();
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        idle(10);
        assertEquals("[home, recent]", presses.toString());

        Recorder recorder = new Recorder();
        EventBus.getDefault().register(recorder);
        try {
            // Task 0 is due after 20 ms and delivers a PrimaryDelayEvent, which the test waits for
            // in real time.
            tasks.startTask(0, 20);
            Await.until(() -> !recorder.events.isEmpty());
            assertTrue(recorder.events.get(0) instanceof PrimaryDelayEvent);
            // Task 1 is due after 300 ms, but stopWatching comes first. After a 500 ms sleep only
            // the first event has arrived, so stopping also drops the pending task.
            tasks.startTask(1, 300);
            tasks.stopWatching();
            Thread.sleep(500);
            assertEquals(1, recorder.events.size());
            // After stopWatching, a home-key broadcast no longer reaches the listener, and the
            // count stays at 2.
            activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            idle(10);
            assertEquals(2, presses.size());
        } finally {
            EventBus.getDefault().unregister(recorder);
        }
    }
}
