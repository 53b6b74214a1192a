package start;

import android.os.Bundle;
import android.view.View;

import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.kglive.base.FxBaseActivity;
import com.zaltatro.fanxing2.kglive.event.PrimaryDelayEvent;
import com.zaltatro.fanxing2.kglive.event.SecondaryDelayEvent;
import com.zaltatro.fanxing2.kglive.review.videoview.FreeFlowTip;
import com.zaltatro.fanxing2.kglive.review.videoview.ReviewVideoPlayerView;
import com.zaltatro.fanxing2.kglive.task.LiveTaskManager;
import com.zaltatro.fanxing2.kglive.util.HomeWatcherReceiver;
import com.zaltatro.fanxing2.kglive.videoview.FullScreenManager;
import com.zaltatro.fanxing2.kglive.videoview.RotationController;

/**
 * Example host of the replay player (the replay screen is the larger app's): the replay layout
 * with ReviewVideoPlayerView, full screen and the rotation tip, the free-flow tip and the home-key
 * watch, playing the extra "url" under the title "title". Left by the home or recent-apps key, the
 * replay's volume is paused after 3 s (PrimaryDelayEvent) and the replay stopped after 10 s
 * (SecondaryDelayEvent), unless the user is back before.
 */
public class ReplayHost extends FxBaseActivity implements HomeWatcherReceiver.OnHomePressedListener {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    private FullScreenManager fullScreenManager;
    private ReviewVideoPlayerView playerView;
    private final FreeFlowTip freeFlowTip = new FreeFlowTip();
    private LiveTaskManager taskManager;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View root = getLayoutInflater().inflate(R.layout.review_video_player, null);
        setContentView(root);
        fullScreenManager = new FullScreenManager(this);
        playerView = new ReviewVideoPlayerView(this);
        playerView.bindView(root);
        playerView.setFullScreenManager(fullScreenManager);
        new RotationController(this).setFullScreenManager(fullScreenManager);
        freeFlowTip.bind((View) root.findViewById(R.id.free_flow_tip_text).getParent());
        taskManager = new LiveTaskManager(this);
        taskManager.setListener(this);
        taskManager.startWatching();
        playerView.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        playerView.setVideoSource(getIntent().getStringExtra(EXTRA_URL));
        playerView.playWhenReady();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fullScreenManager.enable();
        taskManager.stopTasks();
        playerView.askResumeVolume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fullScreenManager.disable();
    }

    @Override
    public void onDestroy() {
        taskManager.stopWatching();
        super.onDestroy();
    }

    @Override
    public void onHomePressed() {
        taskManager.startTask(0, 3000);
        taskManager.startTask(1, 10000);
    }

    @Override
    public void onHomeLongPressed() {
        onHomePressed();
    }

    public void onEventMainThread(PrimaryDelayEvent event) {
        if (!event.cancelled) {
            playerView.askPauseVolume();
        }
    }

    public void onEventMainThread(SecondaryDelayEvent event) {
        if (!event.cancelled) {
            playerView.askStop();
        }
    }
}
