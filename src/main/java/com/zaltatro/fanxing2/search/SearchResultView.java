/*
 * Android UI delegate that renders search results in a two-column RecyclerView and implements the
 * View2 side of the search contract, creating SearchResultPresenter as its presenter. search()
 * stores the keyword and goes through loadSearchResults to the presenter, which calls back
 * showEmptyResult at start, then showSearchResult or one of the error methods. attachView has to
 * run first, because it finds the list, empty, tip and error views and builds the adapter and item
 * decoration that loadSearchResults uses. Scrolling to the end asks the presenter for more videos.
 * Clicks on stars, music and videos are forwarded to an optional external listener and then open a
 * live room or the video player. A tip view is shown, hidden or deferred depending on the
 * useTipView mode and visibility.
 */
package com.zaltatro.fanxing2.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.common.base.BaseUIDelegate;
import com.zaltatro.fanxing.allinone.common.login.LoginUtils;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.LevelIconUtils;
import com.zaltatro.fanxing.allinone.config.AppConfig;
import com.zaltatro.fanxing.allinone.watch.redloading.ui.ErrorViewController;
import com.zaltatro.fanxing.allinone.watch.redloading.ui.FACommonErrorViewStyle1;
import com.zaltatro.fanxing.base.BaseFragment;
import com.zaltatro.fanxing.delegate.FanxingModule;
import com.zaltatro.fanxing.delegate.IFanxingTargetWrapperManager;
import com.zaltatro.fanxing.delegate.SimpleErrorAction1;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;
import com.zaltatro.fanxing.liveroom.LiveRoomLauncher;
import com.zaltatro.fanxing.media.mobilelive.entity.MobileLiveRoomListEntity;
import com.zaltatro.fanxing.modul.dynamics.entity.TopicItemEntity;
import com.zaltatro.fanxing.widget.FxGridLayoutManager;
import com.zaltatro.fanxing2.res.DrawableIds;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.StringIds;
import com.zaltatro.fanxing2.allinone.watch.search.entity.MusicEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchStarMusicEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.SearchSumTabTitleEntity;
import com.zaltatro.fanxing2.allinone.watch.search.entity.StarEntity;
import com.zaltatro.fanxing2.search.adapter.SearchResultAdapter;
import com.zaltatro.fanxing2.search.entity.ShortVideoSearchItem;
import com.zaltatro.fanxing2.search.holder.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class SearchResultView extends BaseUIDelegate implements SearchContract2.View2 {

    /**
     * Column count shared by the layout manager and the item decoration so the spacing matches the
     * grid.
     */
    private int spanCount = 2;
    protected RecyclerView recyclerView;
    protected FxGridLayoutManager layoutManager;
    protected SearchResultAdapter adapter;
    private View tipView;
    /**
     * Created in the constructor before the other fields are assigned; the presenter only keeps a
     * reference to this view at that point.
     */
    protected SearchContract2.Presenter presenter;
    protected final int sourceType;
    private GridItemDecoration itemDecoration;
    protected SearchResultAdapter.ResultClickListener listener;
    /**
     * Holds the type argument passed to search().
     */
    protected int pageIndex;

    protected String keyword;

    protected boolean loading = false;

    /**
     * Last idle state applied to the item indicators; starting at true means an idle event before
     * any scroll does nothing.
     */
    private boolean scrollIdle = true;

    protected View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;

    private FACommonErrorViewStyle1 errorView;
    private ErrorViewController errorViewController;
    private BaseFragment fragment;
    private int sourceTag;
    private boolean visible;
    private boolean useTipView;
    /**
     * True when the tip should appear the next time this view becomes visible; starts equal to
     * useTipView.
     */
    private boolean pendingTip;
    /**
     * Passed to the adapter and to presenter.search, where it decides whether topics are
     * requested.
     */
    private boolean showStarCards;

    public SearchResultView(BaseFragment fragment, int sourceType, int sourceTag, boolean useTipView, boolean showStarCards) {
        super(fragment.getActivity());
        this.fragment = fragment;
        presenter = createPresenter();
        this.sourceType = sourceType;
        this.sourceTag = sourceTag;
        this.useTipView = useTipView;
        this.pendingTip = useTipView;
        this.showStarCards = showStarCards;
    }
    
    private SearchContract2.Presenter createPresenter(){
        return new SearchResultPresenter(this);
    }

    @Override
    public void attachView(View container) {
        super.attachView(container);
        // Without an activity the views and adapter are left unbuilt.
        if (getActivity() == null) return;

        recyclerView = (RecyclerView) container.findViewById(IdResources.searchList);
        emptyView = container.findViewById(IdResources.emptyLayout);
        tipView = container.findViewById(IdResources.tipLayout);
        if (tipView != null) {
            tipView.setTag(805306114, Integer.valueOf(sourceTag)); // 记录来源标记
        }

        errorView = (FACommonErrorViewStyle1) container.findViewById(IdResources.errorLayout);

        initRecyclerView();

        emptyImage = (ImageView) container.findViewById(IdResources.emptyImage);
        emptyText = (TextView) container.findViewById(IdResources.emptyText);

        // Tapping the empty or error placeholder reruns the search for the keyword last given to
        // the adapter; nothing happens if that keyword is empty.
        View.OnClickListener clickRefreshListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    String keyword = adapter.getKeyword();
                    if (!TextUtils.isEmpty(keyword)){
                        loadSearchResults(keyword);
                    }
                }
            }
        };
        emptyView.setOnClickListener(clickRefreshListener);
        errorView.setOnClickListener(clickRefreshListener);
        // The controller wraps the error view and is used by every error, hide and refresh call
        // below.
        errorViewController = new ErrorViewController(errorView);
    }

    private void initRecyclerView() {
        layoutManager = new FxGridLayoutManager(getActivity(), spanCount, GridLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);

        // Spacing of 5dp, converted to pixels for the current screen density.
        int space = DensityUtils.dip2px(getContext(), 5.0F);
        itemDecoration = new GridItemDecoration.Builder()
                .setIncludeLeftEdge(true)
                .setIncludeTopEdge(true)
                .setIncludeLREdge(true)
                .setIncludeTBEdge(true)
                .setSpaceSize(space)
                .setSpanCount(spanCount)
                .build();
        recyclerView.addItemDecoration(itemDecoration);

        // The flags choose which sections the adapter shows: live stars, music, topics and videos.
        adapter = new SearchResultAdapter(new int[]{SearchResultAdapter.FLAG_LIVE, SearchResultAdapter.FLAG_MUSIC, SearchResultAdapter.FLAG_TOPIC, SearchResultAdapter.FLAG_VIDEO}, getActivity(),
                showStarCards);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires on every scroll state change once the last item is visible, for example 10
                // items with position 9 visible; the presenter then decides whether another page
                // exists.
                int lastVisableItemPosition = layoutManager.findLastVisibleItemPosition();
                if (lastVisableItemPosition >= layoutManager.getItemCount() - 1) {
                    // With one item or fewer the list is treated as having nothing to page.
                    if (adapter.getItemCount() > 1){
                        presenter.loadMore();
                    }
                }
                // Follow controls are enabled while scrolling and disabled at rest, and indicator
                // animations run only at rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.setFollowEnabled(false);
                    updateItemIndicators(true);
                } else {
                    updateItemIndicators(false);
                    adapter.setFollowEnabled(true);
                }
            }
        });
        adapter.setListener(new SearchResultAdapter.ResultClickListener() {
            @Override
            public void onStarClick(StarEntity starEntity, int pos) {
                // Clicks are ignored when the login check disallows entering a live room.
                if (!LoginUtils.canEnterLiveRoom()) {
                    return;
                }
                if (starEntity == null || getContext() == null) {
                    return;
                }
                if (listener != null) {
                    listener.onStarClick(starEntity, pos);
                }
                // Only a positive room id opens a room; the external listener has already been
                // notified either way.
                long roomId = starEntity.roomId;
                if (roomId > 0) {
                    MobileLiveRoomListEntity mobileLiveRoomListEntity = new MobileLiveRoomListEntity(false);
                    List<MobileLiveRoomListItemEntity> listData = new ArrayList<>();
                    MobileLiveRoomListItemEntity data = new MobileLiveRoomListItemEntity();
                    data.setRoomId(roomId);
                    data.setNickName(starEntity.nickname);
                    data.setChannelRoom(starEntity.isChannelRoom());
                    listData.add(data);
                    mobileLiveRoomListEntity.setLiveRoomLists(listData);
                    mobileLiveRoomListEntity.setHasNextPage(false);
                    // Builds a one-room list with no next page, so the room screen cannot swipe to
                    // other rooms.
                    LiveRoomLauncher launcher = LiveRoomLauncher.create().setRoomList(mobileLiveRoomListEntity).setSignType(starEntity.getSignType()).setEnterFrom(901);
                    if (AppConfig.isKanApp()) {
                        launcher.setSource(Source.KAN_SEARCH).setChannelRoom(starEntity.isChannelRoom()).enter(getContext());
                    } else {
                        launcher.setTrace(0, "new_search_1").setChannelRoom(starEntity.isChannelRoom()).enter(getContext());
                    }
                }
            }

            @Override
            public void onMusicClick(MusicEntity musicEntity, int pos) {
                if (!LoginUtils.canEnterLiveRoom()) {
                    return;
                }
                if (musicEntity == null || getContext() == null) {
                    return;
                }
                if (listener != null) {
                    listener.onMusicClick(musicEntity, pos);
                }

                // Defaults of zero and null make any parse failure fall through the validity check
                // below.
                long starKugouId = 0;
                int starRoomId = 0;
                String songName = null;
                String playUuid = null;
                try {
                    // A non-numeric user id, for example "abc", throws here and leaves every value
                    // at its default, so no room is opened.
                    starKugouId = Long.parseLong(musicEntity.userId);
                    starRoomId = Integer.parseInt(musicEntity.roomId);
                    songName = musicEntity.songName;
                    playUuid = musicEntity.playuuid;
                } catch (Exception e) {
                    // 解析失败时视为无效数据，不进入房间
                }
                // All four values must be present and positive before the song room is entered.
                if (starKugouId > 0 && !TextUtils.isEmpty(songName)
                        && !TextUtils.isEmpty(playUuid) && starRoomId > 0) {
                    MobileLiveRoomListEntity mobileLiveRoomListEntity = new MobileLiveRoomListEntity(false);
                    List<MobileLiveRoomListItemEntity> listData = new ArrayList<>();
                    MobileLiveRoomListItemEntity data = new MobileLiveRoomListItemEntity();
                    data.setRoomId(starRoomId);
                    data.setNickName(musicEntity.nickName);
                    listData.add(data);
                    mobileLiveRoomListEntity.setLiveRoomLists(listData);
                    mobileLiveRoomListEntity.setHasNextPage(false);
                    LiveRoomLauncher launcher = LiveRoomLauncher.create().setSongInfo(starKugouId, songName, playUuid, null, 104, 0, 0)
                            .setRoomList(mobileLiveRoomListEntity);
                    if (AppConfig.isKanApp()) {
                        launcher.setSource(Source.KAN_SEARCH).enter(getContext());
                    } else {
                        launcher.setTrace(0, "new_search_2").enter(getContext());
                    }
                }
            }

            @Override
            public void onVideoClick(ShortVideoSearchItem item, int pos) {
                if (!LoginUtils.canPlayVideo()) {
                    return;
                }
                if (item == null || getContext() == null) {
                    return;
                }
                if (listener != null) {
                    listener.onVideoClick(item, pos);
                }
                // The Bundle needs an ArrayList of parcelables, so the adapter's videos are copied
                // into a new one.
                ArrayList<ShortVideoSearchItem> videos = new ArrayList<>();
                videos.addAll(adapter.getVideos());
                Bundle data = new Bundle();
                data.putInt("key.from", 49);
                // indexOf returns -1 if the clicked item is not in the copied list.
                data.putInt("key.position", videos.indexOf(item));
                data.putParcelableArrayList("key.videos.list", videos);
                int page = presenter.getPageIndex();
                // Example: page index 3 is sent as 2, while 1 and 0 are sent unchanged.
                data.putInt("key.page.index", page > 1 ? (page - 1) : page); // 页码大于1时减一
                data.putString("key.search.keyword", presenter.getKeyword());

                // The module is obtained asynchronously; the player component starts once it
                // arrives, and errors go to SimpleErrorAction1.
                FanxingModule.getInstanceAsynchronous().subscribe(new Action1<IFanxingTargetWrapperManager>() {
                    @Override
                    public void call(IFanxingTargetWrapperManager manager) {
                        manager.getFanxingTargetWrapper().startFanxingComponentAsObservable(
                                "\u77ed\u89c6\u9891-\u64ad\u653e\u9875",
                                getActivity(),
                                data,
                                0).subscribe();
                    }
                }, new SimpleErrorAction1());
            }

            @Override
            public void onTitleClick(SearchSumTabTitleEntity titleEntity, int pos) {
                if (listener != null) {
                    listener.onTitleClick(titleEntity, pos);
                }
            }
        });
    }

    /**
     * Stores the keyword and type, settles the tip view, then runs the search.
     */
    public void search(String keyword, int type, String action) {
        this.pageIndex = type;
        this.keyword = keyword;
        if (useTipView) {
            // When hidden, the tip is deferred until setVisibleToUser reports visible.
            if (!visible) {
                pendingTip = true;
            }
            if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
                tipView.setVisibility(View.GONE);
            }
        }
        loadSearchResults(keyword);
    }

    private void loadSearchResults(String keyword) {
        // The adapter keyword is what the retry click listener reads later, so it is set before
        // searching.
        adapter.setKeyword(keyword);
        presenter.search(keyword, showStarCards);
        // Decoration state is reset for the new result set.
        itemDecoration.reset();
    }

    /**
     * 设置item的状态
     */
    public void updateItemIndicators(boolean idle) {
        // Only a change between idle and scrolling does work, so repeated events with the same
        // state are cheap.
        if (scrollIdle == idle || recyclerView == null) {
            return;
        }

        scrollIdle = idle;
        // Only children currently laid out are visited; recycled items are not touched here.
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = recyclerView.getChildAt(i);
            View extraView = view.findViewById(IdResources.itemIndicator);
            if (idle) {
                LevelIconUtils.resumeAnimation(extraView);
            } else {
                LevelIconUtils.pauseAnimation(extraView);
            }
        }
    }

    @Override
    public void attachErrorView() {
        if (errorViewController != null) {
            // Attaches the error controller to the fragment, tagged with the source tag from the
            // constructor.
            errorViewController.attach(false, fragment, sourceTag);
        }
    }

    @Override
    public void resumeErrorView(boolean force) {
        if (errorView != null) {
            if (errorView == null || ViewCompat.isAttachedToWindow(errorView)) {
                if (force || adapter != null && adapter.getItemCount() != 0) {
                    if (errorViewController != null) {
                        errorViewController.refresh();
                    }
                }
            } else {
                errorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (v == errorView) {
                            if (force || adapter != null && adapter.getItemCount() != 0) {
                                if (errorViewController != null) {
                                    errorViewController.refresh();
                                }
                            }
                            // The listener removes itself after its first attach or detach, so
                            // each call refreshes at most once.
                            errorView.removeOnAttachStateChangeListener(this);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        if (v == errorView) {
                            errorView.removeOnAttachStateChangeListener(this);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showEmptyResult() {
        showTipView();

        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if (errorViewController != null) {
            errorViewController.hide();
        }
    }

    @Override
    public void showSearchResult(SearchStarMusicEntity starMusicEntity, List<TopicItemEntity> topicList, List<ShortVideoSearchItem> videoList, String keyword) {
        // Real results replace the tip and clear any error placeholder.
        hideTipView();

        emptyView.setVisibility(View.GONE);
        if (errorViewController != null) {
            errorViewController.hide();
        }
        recyclerView.setVisibility(View.VISIBLE);

        if (adapter != null) {
            List<String> starList1 = null;
            List<StarEntity> starList2 = null;
            List<MusicEntity> musicList = null;

            // Each list is read only when its parent object exists, so missing sections reach the
            // adapter as null.
            if (starMusicEntity != null && starMusicEntity.starSearchData != null) {
                starList1 = starMusicEntity.starSearchData.moreList;
            }

            if (starMusicEntity != null && starMusicEntity.starSearchData != null) {
                starList2 = starMusicEntity.starSearchData.starList;
            }

            if (starMusicEntity != null && starMusicEntity.musicSearchData != null) {
                musicList = starMusicEntity.musicSearchData.musicList;
            }

            List<ShortVideoSearchItem> videoList2 = null;
            // An empty video list is passed on as null, the same as a missing one.
            if (videoList != null && !videoList.isEmpty()) {
                videoList2 = videoList;
            }
            adapter.setData(starList1, starList2, musicList, topicList, videoList2);
        }
    }

    @Override
    public void showNetworkError(String originalKeyword) {
        hideTipView();
        if (errorViewController != null) {
            errorViewController.showError(DrawableIds.errorPlaceholder, getContext().getString(StringIds.loadErrorText));
            emptyView.setVisibility(View.GONE);

        } else {
            emptyImage.setImageResource(DrawableIds.errorPlaceholder);
            emptyText.setText(StringIds.loadErrorText);
            emptyView.setVisibility(View.VISIBLE);
        }

        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showServerError(String originalKeyword) {
        hideTipView();
        if (errorViewController != null) {
            errorViewController.showError(DrawableIds.errorPlaceholder, getContext().getString(StringIds.loadErrorText));
            emptyView.setVisibility(View.GONE);
        } else {
            emptyImage.setImageResource(DrawableIds.errorPlaceholder);
            emptyText.setText(StringIds.loadErrorText);
            emptyView.setVisibility(View.VISIBLE);
        }


        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void appendResults(List<ShortVideoSearchItem> items) {
        adapter.appendVideos(items);
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public boolean isViewDestroyed() {
        // Reports destroyed when the host is invalid, which makes the presenter drop late
        // responses.
        return isHostInvalid();
    }

    public void setOnItemClickListener(SearchResultAdapter.ResultClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (errorViewController != null) {
            errorViewController.release();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden fragment counts as not visible to the user.
        setVisibleToUser(!hidden);
    }

    public void setVisibleToUser(boolean visible) {
        this.visible = visible;
        // Shows a deferred tip once on the first visible call, then clears the pending flag so it
        // is not shown again.
        if (useTipView && visible && pendingTip) {
            if (tipView != null && tipView.getVisibility() == View.GONE) {
                tipView.setVisibility(View.VISIBLE);
            }
            pendingTip = false;
        }
        if (errorViewController != null) {
            // The error controller is told about every visibility change, not only ones that show
            // the tip.
            errorViewController.setVisible(visible);
        }
    }

    private void showTipView() {
        // In tip mode the tip is shown only if none is deferred; otherwise it is always shown.
        if (useTipView) {
            if (!pendingTip && tipView != null) {
                tipView.setVisibility(View.VISIBLE);
            }
        } else {
            tipView.setVisibility(View.VISIBLE);
        }
    }

    private void hideTipView() {
        if (tipView != null) {
            // Hiding the tip also cancels any deferred tip, so results or errors shown while
            // hidden stop it reappearing later.
            pendingTip = false;
            tipView.setVisibility(View.GONE);
        }
    }
}
