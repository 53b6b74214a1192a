/*
 * Full-screen vertical pager that plays one MV per page from the static MvPlayList.mvIds and
 * mvTypes lists, which this activity resets to a single id when the intent carries a positive
 * mv_id. setupViewPager copies those lists into MvPagerAdapter, and each page becomes an
 * MvPlayFragment given its id and type. Reaching the last page while hasMore is true calls
 * loadMoreMvs, which picks one of three list requests by mvType, appends unseen ids and pushes the
 * lists back into the adapter. Network changes, player resets and activity results go to the
 * fragment on the current page, and the lists are cached on save and read back on recreation.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.common.base.BaseUIActivity;
import com.zaltatro.fanxing.allinone.common.event.EventDispatcher;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.preference.FxPreferences;
import com.zaltatro.fanxing.allinone.common.thread.UiThreadHandler;
import com.zaltatro.fanxing.allinone.common.utils.DisplayUtils;
import com.zaltatro.fanxing.allinone.common.utils.ObjectCacheUtil;
import com.zaltatro.fanxing.allinone.common.widget.FragmentStatePagerAdapter;
import com.zaltatro.fanxing.allinone.common.widget.VerticalViewPager;
import com.zaltatro.fanxing.allinone.network.callback.ListCallback;
import com.zaltatro.fanxing.allinone.network.callback.ObjectCallback;
import com.zaltatro.fanxing.allinone.sdk.main.mv.entity.LiveMvInfo;
import com.zaltatro.fanxing.allinone.watch.liveroominone.helper.ReportInfo;
import com.zaltatro.fanxing.allinone.watch.liveroominone.media.VolumeCoordinator;
import com.zaltatro.fanxing.allinone.watch.liveroominone.widget.ContainerLayout;
import com.zaltatro.fanxing.allinone.watch.mv.entity.LiveMvEntity;
import com.zaltatro.fanxing.allinone.watch.mv.entity.MvInfo;
import com.zaltatro.fanxing.allinone.watch.mv.helper.MvPlayList;
import com.zaltatro.fanxing.allinone.watch.playermanager.VideoPlayEvent;
import com.zaltatro.fanxing2.R;
import com.zaltatro.fanxing2.allinone.watch.mv.event.MvPlayClickBackEvent;
import com.zaltatro.fanxing2.allinone.watch.mv.event.MvUpdateActorInfoEvent;
import com.zaltatro.fanxing2.allinone.watch.mv.protocol.LiveMvListProtocol;
import com.zaltatro.fanxing2.allinone.watch.mv.protocol.MvListProtocol;
import com.zaltatro.fanxing2.allinone.watch.mv.protocol.MvReviewListProtocol;

import java.util.ArrayList;
import java.util.List;

@com.zaltatro.common.base.page.PageInfo(id = 116851165)
public class NewMvPlayActivity extends BaseUIActivity {
    private VerticalViewPager viewPager;
    private MvPagerAdapter adapter;
    /**
     * Cleared when a list request fails or reports no further items; while false, reaching the
     * last page loads nothing.
     */
    private boolean hasMore = true;
    private int mvType;
    /**
     * Next page to request, 20 items per page, derived from the list size in setupViewPager.
     */
    private int page;
    /**
     * Set only by MvUpdateActorInfoEvent; the review-list branch of loadMoreMvs needs it to be
     * positive.
     */
    private long actorKugouId;
    /**
     * Read from the intent in setupViewPager; the type 0, 2 and 3 branches of loadMoreMvs need it
     * to be positive.
     */
    private long fanxingId;

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // isInitialStickyBroadcast skips the current connectivity state delivered at
            // registration, so only later changes reach the current page's fragment.
            if (isActivityDestroyed() || isInitialStickyBroadcast()) {
                return;
            }
            if (adapter != null) {
                MvPlayFragment fragmnet = (MvPlayFragment) adapter.getFragment(viewPager.getCurrentItem());
                if (fragmnet != null) {
                    fragmnet.onNetworkChanged();
                }
            }
        }
    };

    public static boolean mvPlayAlive = false;
    public static boolean previewClosed = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent whose extras hold a non-negative _weibo_resp_errcode is left to the base class
        // and does not rebuild the pager.
        if (isWeiboResultIntent(intent)) {
            return;
        }
        setIntent(intent);
        // A positive mv_id restarts the shared list with only that id, as in onCreate.
        long mvId = intent.getLongExtra("mv_id", 0);
        if (mvId > 0) {
            int newType = intent.getIntExtra("key_mv_type", 0);
            MvPlayList.mvIds.clear();
            MvPlayList.mvIds.add(mvId);
            MvPlayList.mvTypes.clear();
            if (newType == 2) {
                MvPlayList.mvTypes.add(0);
            } else if (newType == 3) {
                MvPlayList.mvTypes.add(1);
            }
        }
        // A fresh adapter is built from the new intent and lists, so the pager opens at the new
        // intent's position.
        setupViewPager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitleBar(false);
        super.onCreate(savedInstanceState);
        ContainerLayout containerLayout = new ContainerLayout(getActivity());
        containerLayout.attach(getActivity());
        containerLayout.setFitsSystemWindows(true);
        setContentView(R.layout.activity_new_mv_play);
        long mvId = getIntent().getLongExtra("mv_id", 0);
        mvType = getIntent().getIntExtra("key_mv_type", 0);
        // A positive mv_id replaces the shared list with just that id; intent type 2 maps to list
        // type 0 and type 3 to list type 1, while other types leave mvTypes empty so pages fall
        // back to mvType.
        if (mvId > 0) {
            MvPlayList.mvIds.clear();
            MvPlayList.mvIds.add(mvId);
            MvPlayList.mvTypes.clear();
            if (mvType == 2) {
                MvPlayList.mvTypes.add(0);
            } else if (mvType == 3) {
                MvPlayList.mvTypes.add(1);
            }
        }
        // On recreation the static lists may be empty, so they are read back from the cache
        // written in onSaveInstanceState; read errors are ignored and null results become empty
        // lists.
        if (savedInstanceState != null) {
            if (MvPlayList.mvIds.isEmpty()) {
                try {
                    MvPlayList.mvIds = (ArrayList<Long>) ObjectCacheUtil.readObject(getActivity(), "key_mv_list", new ArrayList<Long>());
                } catch (Exception e) {
                }
            }

            if (mvType == 2 || mvType == 3) {
                if (MvPlayList.mvTypes.isEmpty()) {
                    try {
                        MvPlayList.mvTypes = (ArrayList<Integer>) ObjectCacheUtil.readObject(getActivity(), "key_mv_type", new ArrayList<Integer>());
                    } catch (Exception e) {
                    }
                }

                if (MvPlayList.mvTypes == null) {
                    MvPlayList.mvTypes = new ArrayList<Integer>();
                }
            }
            if (MvPlayList.mvIds == null) {
                MvPlayList.mvIds = new ArrayList<Long>();
            }

            // The saved position is clamped: a negative value becomes 0 and one past the list end
            // resets to 0, e.g. position 7 with 5 ids gives 0. It goes back into the intent
            // because setupViewPager reads the position from there.
            int pos = Math.max(savedInstanceState.getInt("key_mv_position"), 0);
            if (pos >= MvPlayList.mvIds.size()) {
                pos = 0;
            }
            getIntent().putExtra("key_mv_position", pos);
        }
        // Must follow the restoration above, since the adapter copies the lists at this moment.
        setupViewPager();
        // Paired with the event posted in onDestroy.
        EventDispatcher.getInstance().post(new VideoPlayEvent(1, 5));
        registerConnectivityReceiver();
        // fanxingId is assigned inside setupViewPager, so this call has to stay after it.
        ReportInfo.setCurrentFanxingId(fanxingId);
    }

    /**
     * Builds a new adapter on every call, so it serves both onCreate and onNewIntent.
     */
    private void setupViewPager() {
        Intent temp = getIntent();
        mvType = temp.getIntExtra("key_mv_type", 0);
        // Integer division: 19 ids give page 1 and 20 ids give page 2, so a partly filled page is
        // requested again and its repeats are filtered out on arrival.
        page = 1 + MvPlayList.mvIds.size() / 20;
        fanxingId = temp.getLongExtra("key_mv_fanxing_id", 0);
        viewPager = (VerticalViewPager) findView(R.id.mv_view_pager);
        adapter = new MvPagerAdapter(getSupportFragmentManager());
        adapter.setMvData(MvPlayList.mvIds, MvPlayList.mvTypes);
        viewPager.setAdapter(adapter);
        int pos = Math.max(temp.getIntExtra("key_mv_position", 0), 0);
        viewPager.setCurrentItem(pos);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only landing on the last index starts a load; with 5 ids, selecting position 4
                // requests more.
                if (position == MvPlayList.mvIds.size() - 1 && hasMore) {
                    loadMoreMvs();
                }
            }
        });

        // The listener is attached after setCurrentItem, so starting on the last page, including a
        // one-id list, is checked here instead.
        if (viewPager != null && viewPager.getCurrentItem() == MvPlayList.mvIds.size() - 1 && hasMore) {
            loadMoreMvs();
        }
    }

    @Override
    protected void onAudioPause() {
        super.onAudioPause();
        VolumeCoordinator.getInstance().askPauseVolume();
    }

    @Override
    protected void onAudioResume() {
        super.onAudioResume();
        VolumeCoordinator.getInstance().askResumeVolume();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onPlayerStateChanged(int type, float value, int extra) {
        super.onPlayerStateChanged(type, value, extra);
        // A player state of -1 makes the current page's fragment reset its play state.
        if (type == -1 && adapter != null && viewPager != null) {
            MvPlayFragment fragment = (MvPlayFragment) adapter.getFragment(viewPager.getCurrentItem());
            if (fragment != null) {
                fragment.onPlayStateReset();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mvPlayAlive = false;
        // Failures are swallowed here, as in registerConnectivityReceiver.
        unregisterConnectivityReceiver();
        EventDispatcher.getInstance().post(new VideoPlayEvent(1, 6));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (adapter != null) {
            // Results are forwarded only to the fragment on the current page.
            MvPlayFragment fragmnet = (MvPlayFragment) adapter.getFragment(viewPager.getCurrentItem());
            if (fragmnet != null) {
                fragmnet.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (viewPager != null) {
            outState.putInt("key_mv_position", Math.max(viewPager.getCurrentItem(), 0));
        }

        // The position goes into the bundle, while the lists go to ObjectCacheUtil under the keys
        // onCreate reads back; the type list is saved only for types 2 and 3, the only types whose
        // pages read it.
        ObjectCacheUtil.saveObject(getActivity(), "key_mv_list", MvPlayList.mvIds);
        if (mvType == 2 || mvType == 3) {
            ObjectCacheUtil.saveObject(getActivity(), "key_mv_type", MvPlayList.mvTypes);
        }
    }

    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            registerReceiver(connectivityReceiver, filter);
        } catch (Exception e) {
        }
    }

    private void unregisterConnectivityReceiver() {
        try {
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
        }
    }

    private void showExitHint() {
        ViewStub viewStub = (ViewStub) findView(R.id.mv_exit_hint_stub);
        // The lookup by mv_exit_hint_layout below is used only when inflate gives back null.
        View stubView = viewStub.inflate();
        View mvHintTxtBg = null;
        if (stubView != null) {
            mvHintTxtBg = stubView;
        }
        if (mvHintTxtBg == null) {
            mvHintTxtBg = findView(R.id.mv_exit_hint_layout);
        }

        if (mvHintTxtBg != null) {
            TextView hint = (TextView) mvHintTxtBg.findViewById(R.id.mv_exit_hint_text);
            hint.setText("真的要离开吗？\n试试上下滑动切换MV吧~");
            final Animator hintAnimator = createHintAnimator(mvHintTxtBg);
            final View hintView = mvHintTxtBg;
            // The overlay consumes every touch; a press down stops the animation and hides the
            // overlay.
            mvHintTxtBg.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (hintAnimator != null) {
                            hintAnimator.cancel();
                        }
                        hintView.setVisibility(View.GONE);
                    }
                    return true;
                }
            });
            // The icon animation starts 300 ms after the hint appears.
            UiThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hintAnimator != null) {
                        hintAnimator.start();
                    }
                }
            }, 300);
            // With the preference now false, shouldShowExitHint fails on later exits and back goes
            // straight through.
            FxPreferences.putBoolean("is_first_exit_mv_play_page", false);
        }
    }

    /**
     * Returns null when the layout has no icon, which callers check. The icon drops 80 dp over 600
     * ms, then rises to 44 dp above its start over 1000 ms.
     */
    private Animator createHintAnimator(View mvHintTxtBg) {
        Animator hintAnimator = null;
        final View hintIcon = mvHintTxtBg.findViewById(R.id.mv_exit_hint_icon);
        if (hintIcon != null) {
            final float toY1 = DisplayUtils.dip2px(getActivity(), 80f);
            final float toY2 = -DisplayUtils.dip2px(getActivity(), 44f);
            final ObjectAnimator animator1 = ObjectAnimator.ofFloat(hintIcon, "translationY", 0, toY1);
            animator1.setInterpolator(new DecelerateInterpolator());
            animator1.setDuration(600);
            final ObjectAnimator animator2 = ObjectAnimator.ofFloat(hintIcon, "translationY", toY1, toY2);
            animator2.setInterpolator(new AccelerateDecelerateInterpolator());
            animator2.setDuration(1000);
            hintAnimator = new AnimatorSet();
            ((AnimatorSet) hintAnimator).playSequentially(animator1, animator2);
        }
        return hintAnimator;
    }

    @Override
    public void onBackPressed() {
        if (shouldShowExitHint()) {
            showExitHint();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * A back click from inside a page follows the same hint rule as the system back key, but calls
     * finish instead of the base handler.
     */
    public void onEventMainThread(MvPlayClickBackEvent event) {
        if (shouldShowExitHint()) {
            showExitHint();
        } else {
            finish();
        }
    }

    /**
     * True only while the first-exit preference is unset or true and the pager holds more than one
     * child view.
     */
    private boolean shouldShowExitHint() {
        return FxPreferences.getBoolean("is_first_exit_mv_play_page", true) && viewPager != null && viewPager.getChildCount() > 1;
    }

    /**
     * Picks the request by mvType: 1 with a known actor uses the review list, 0 uses the MV list
     * for fanxingId, and 2 or 3 use the live MV list. Any other type, or a missing id, requests
     * nothing.
     */
    private void loadMoreMvs() {
        if (mvType == 1 && actorKugouId > 0) {
            new MvReviewListProtocol(getActivity()).request(actorKugouId, page, 20,
                    new ListCallback<LiveMvInfo>("total", "reviewList") {
                        @Override
                        public void onSuccess(int total, List<LiveMvInfo> list) {
                            if (isActivityDestroyed() || adapter == null) {
                                return;
                            }
                            // Each id is appended only if a linear scan does not already find it,
                            // so a repeated page adds nothing.
                            for (LiveMvInfo mvInfo : list) {
                                boolean isExits = false;
                                for (Long id : MvPlayList.mvIds) {
                                    if (id == mvInfo.getReviewId()) {
                                        isExits = true;
                                        break;
                                    }
                                }
                                if (!isExits) {
                                    MvPlayList.mvIds.add(mvInfo.getReviewId());
                                }
                            }
                            // Paging stops once the list holds as many ids as the server total,
                            // e.g. total 45 with 45 ids; otherwise the next page is requested next
                            // time.
                            if (total <= MvPlayList.mvIds.size()) {
                                hasMore = false;
                            } else {
                                page++;
                            }
                            if (adapter != null) {
                                adapter.setMvData(MvPlayList.mvIds, MvPlayList.mvTypes);
                            }
                        }

                        @Override
                        public void onNetworkError() {
                            hasMore = false;
                        }

                        @Override
                        public void onFail(Integer requestCode, String reason) {
                            hasMore = false;
                        }
                    }
            );
        } else if (mvType == 0 && fanxingId > 0) {
            // The protocol gets 1 when the logged-in user's fanxingId matches the one being
            // browsed, else 0.
            boolean isMe = GlobalUser.isLogin() && GlobalUser.getFanxingId() == fanxingId;
            new MvListProtocol(getActivity(), isMe ? 1 : 0).request(true, fanxingId, page, 20, new ListCallback<MvInfo>("total", "mvList") {
                @Override
                public void onSuccess(int total, List<MvInfo> list) {
                    if (isActivityDestroyed() || adapter == null) {
                        return;
                    }
                    for (MvInfo mvInfo : list) {
                        boolean isExits = false;
                        for (Long id : MvPlayList.mvIds) {
                            if (id == mvInfo.mvId) {
                                isExits = true;
                                break;
                            }
                        }
                        if (!isExits) {
                            // Only ids are appended; type 0 pages take their type from mvType, so
                            // mvTypes needs no entry.
                            MvPlayList.mvIds.add(mvInfo.mvId);
                        }
                    }
                    if (total <= MvPlayList.mvIds.size()) {
                        hasMore = false;
                    } else {
                        page++;
                    }
                    if (adapter != null) {
                        adapter.setMvData(MvPlayList.mvIds, MvPlayList.mvTypes);
                    }
                }

                @Override
                public void onNetworkError() {
                    hasMore = false;
                }

                @Override
                public void onFail(Integer requestCode, String reason) {
                    hasMore = false;
                }

            });
        } else if ((mvType == 2 || mvType == 3) && fanxingId > 0) {
            new LiveMvListProtocol(getActivity()).request(fanxingId, page, 20, new ObjectCallback<LiveMvEntity>() {
                @Override
                public void onSuccess(LiveMvEntity entity) {
                    if (isActivityDestroyed() || adapter == null) {
                        hasMore = false;
                        return;
                    }
                    if (entity == null) {
                        hasMore = false;
                    } else {
                        // hasMore follows the server's next flag, but a missing or empty list
                        // always ends paging.
                        hasMore = entity.isHasNext();
                        if (entity.getList() == null || entity.getList().isEmpty()) {
                            hasMore = false;
                        } else {
                            for (LiveMvEntity.LiveMvItemEntity item : (List<LiveMvEntity.LiveMvItemEntity>) (List) entity.getList()) {
                                long id = 0;
                                try {
                                    // Content ids that do not parse stay 0 and are skipped.
                                    id = Long.parseLong(item.getContentId());
                                } catch (Exception e) {
                                }
                                if (id != 0) {
                                    Long videoId = new Long(id);
                                    boolean isExits = false;
                                    for (Long tmp : MvPlayList.mvIds) {
                                        if (tmp.longValue() == videoId.longValue()) {
                                            isExits = true;
                                            break;
                                        }
                                    }
                                    if (!isExits) {
                                        MvPlayList.mvIds.add(videoId);
                                        // Each new id gets a type entry so the two lists stay
                                        // index-aligned: content type 1 maps to 0 and any other to
                                        // 1.
                                        MvPlayList.mvTypes.add(item.getContentType() == 1 ? 0 : 1);
                                    }
                                }
                            }
                            if (adapter != null) {
                                adapter.setMvData(MvPlayList.mvIds, MvPlayList.mvTypes);
                            }
                        }
                    }
                }

                @Override
                public void onFail(Integer errorCode, String msg) {
                    // After destruction, errors are ignored and hasMore keeps its value.
                    if (isActivityDestroyed() || adapter == null) {
                        return;
                    }
                    hasMore = false;
                }

                @Override
                public void onNetworkError() {
                    if (isActivityDestroyed() || adapter == null) {
                        return;
                    }
                    hasMore = false;
                }
            });

        }
    }

    /**
     * Holds its own copies of the lists, so changes to MvPlayList reach the pager only through
     * setMvData.
     */
    class MvPagerAdapter extends FragmentStatePagerAdapter {
        private List<Long> mvIds = new ArrayList<Long>();
        public List<Integer> mvTypes = new ArrayList<>();

        public MvPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Parcelable saveState() {
            Parcelable parcelable = null;
            try {
                // Removes the saved fragment states from the base bundle so pages are rebuilt from
                // their arguments. If the base state is null or not a Bundle, the cast or put
                // throws and the base state is returned as is.
                Bundle b = (Bundle) super.saveState();
                b.putParcelableArray("states", null);
                parcelable = b;
            } catch (Exception e) {
                parcelable = super.saveState();
            }
            return parcelable;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment f = null;
            // Positions past the list return null instead of throwing.
            if (mvIds != null && position < mvIds.size()) {
                f = new MvPlayFragment();
                Bundle b = new Bundle();
                b.putLong("key_mv_id", mvIds.get(position));
                if (mvType == 2 || mvType == 3) {
                    // For types 2 and 3 each page uses its own entry in mvTypes and falls back to
                    // mvType when the list is shorter; mvType 3 with an empty list passes 3.
                    b.putInt("key_mv_type", mvTypes.size() > position ? mvTypes.get(position) : mvType);
                } else {
                    b.putInt("key_mv_type", mvType);
                }
                f.setArguments(b);
            }
            return f;
        }

        @Override
        public int getCount() {
            return mvIds == null ? 0 : mvIds.size();
        }

        /**
         * Both copies are cleared before refilling, so the lists passed in must not be the
         * adapter's own.
         */
        public void setMvData(List<Long> ids, List<Integer> mvTypes) {
            mvIds.clear();
            mvIds.addAll(ids);
            this.mvTypes.clear();
            this.mvTypes.addAll(mvTypes);
            notifyDataSetChanged();
        }
    }

    /**
     * Only a _weibo_resp_errcode of 0 or more counts; missing extras or the default -1 return
     * false.
     */
    private boolean isWeiboResultIntent(Intent intent) {
        if (null == intent) {
            return false;
        }
        if (intent.getExtras() == null) {
            return false;
        }
        int code = intent.getExtras().getInt("_weibo_resp_errcode", -1);
        if (code >= 0) {
            return true;
        }
        return false;
    }

    /**
     * The review branch of loadMoreMvs needs the actor's kugou id, so the last-page check is
     * retried once the id arrives.
     */
    public void onEventMainThread(MvUpdateActorInfoEvent event) {
        if (event != null) {
            actorKugouId = event.getActorKugouId();
            if (viewPager != null && viewPager.getCurrentItem() == MvPlayList.mvIds.size() - 1 && hasMore) {
                loadMoreMvs();
            }
        }
    }
}
