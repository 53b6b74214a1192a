/*
 * Builds two equal-height lists and fills both from network callbacks. The playbill list starts
 * from one PlaybillProtocol reply and grows through addPlaybill each time its scroll reaches the
 * last row. The star-emcee list is filled once, then given booked states. History paging keeps its
 * state in fields across callbacks: historyLoading allows one request at a time, historyEnded
 * stops paging, and lastYear and lastTime carry over from the previous reply into the next.
 * Star-emcee taps branch on the concert's status.
 */
package start;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.kugoulive.entity.KugouLivePlaybillEntity;
import com.zaltatro.fanxing.main.protocol.KugouLiveConcert;
import com.zaltatro.fanxing.pro.protocol.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.router.LiveRoomRouter;
import com.zaltatro.fanxing.util.UrlLauncher;
import com.zaltatro.fanxing2.allinone.watch.mv.entity.MvInfo;
import com.zaltatro.fanxing2.kglive.base.FxBaseActivity;
import com.zaltatro.fanxing2.kglive.concert.ConcertMvListProtocol;
import com.zaltatro.fanxing2.kglive.concert.ConcertOrderProtocol;
import com.zaltatro.fanxing2.kglive.concert.ConcertProtocol;
import com.zaltatro.fanxing2.kglive.concert.ConcertStatusProtocol;
import com.zaltatro.fanxing2.kglive.concert.PlaybillProtocol;
import com.zaltatro.fanxing2.kglive.concert.PlaybillReviewProtocol;
import com.zaltatro.fanxing2.kglive.entity.KugouLiveMvListEntity;
import com.zaltatro.fanxing2.kglive.playbill.PlaybillAdapter;
import com.zaltatro.fanxing2.kglive.staremcee.StarEmceeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Example host of the concert lists (their screens are the larger app's): the playbill
 * (PlaybillProtocol, then its history a page at a time through PlaybillReviewProtocol, before the
 * oldest row shown, whenever the list shows its last row) above the star-emcee list
 * (ConcertProtocol, booked states from ConcertStatusProtocol). A star-emcee tap on a live concert
 * enters its room (LiveRoomRouter), on a coming one books it (its booking page, or
 * ConcertOrderProtocol under the user's kugouId as the playbill books), on an ended one plays its
 * first MV in ReplayHost. Extra "concertType" (int, default 1).
 */
public class ConcertListHost extends FxBaseActivity implements StarEmceeAdapter.OnItemClickListener {
    /**
     * Used for the first playbill request, each history page and the single star-emcee fetch.
     */
    private static final int PAGE_SIZE = 20;
    private int concertType;
    private PlaybillAdapter playbillAdapter;
    private StarEmceeAdapter starEmceeAdapter;
    private final List<KugouLivePlaybillEntity> playbill = new ArrayList<>();
    /**
     * Key of the year whose header row was added last. A later reply that starts with the same
     * year continues under that header.
     */
    private String lastYear;
    /**
     * Smallest start time seen among rows with status above 1, and 0 while there are none. It is
     * sent with each history request.
     */
    private long lastTime;
    /**
     * The first PlaybillProtocol reply counts as page 1. loadHistory pre-increments, so the first
     * history request asks for page 2.
     */
    private int historyPage = 1;
    /**
     * Starts true so scroll callbacks that come before the first reply cannot start a history
     * load. addPlaybill clears it.
     */
    private boolean historyLoading = true;
    private boolean historyEnded;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        concertType = getIntent().getIntExtra("concertType", 1);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView playbillList = new ListView(this);
        ListView starEmceeList = new ListView(this);
        // A height of 0 with weight 1 on both lists splits the root's height equally between them.
        root.addView(playbillList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(starEmceeList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        playbillAdapter = new PlaybillAdapter(this);
        playbillList.setAdapter(playbillAdapter);
        playbillList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // onScroll fires often, so the two flags keep it to one request at a time. total >
                // 0 skips the empty list. For example, first 15, visible 5, total 20 means the
                // last row is visible.
                if (total > 0 && first + visible >= total && !historyLoading && !historyEnded) {
                    loadHistory();
                }
            }
        });
        starEmceeAdapter = new StarEmceeAdapter(this);
        starEmceeAdapter.setOnItemClickListener(this);
        starEmceeList.setAdapter(starEmceeAdapter);

        new PlaybillProtocol(this).fetch(new PlaybillProtocol.PlaybillCallback<Map<String, List<KugouLivePlaybillEntity>>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void success(Map<String, List<KugouLivePlaybillEntity>> result) {
                addPlaybill(result);
            }

            @Override
            public void fail(int errCode, String errMsg, StreamError error) {
            }
        }, concertType, PAGE_SIZE);
        // Only one star-emcee page is fetched, and there is no paging for this list.
        new ConcertProtocol(this, 0).fetchConcerts(GlobalUser.getKugouId(), concertType, 0, PAGE_SIZE,
                new com.zaltatro.fanxing.pro.base.ProtocolCallback<List<KugouLiveConcert>>() {
                    @Override
                    public void success(List<KugouLiveConcert> result) {
                        starEmceeAdapter.setData(result);
                        // Runs after setData because loadBooked reads the concert ids back from
                        // the adapter.
                        loadBooked();
                    }

                    @Override
                    public void fail(int errCode, String errMsg, StreamError error) {
                    }
                });
    }

    /** Appends a playbill reply (rows by year) under year rows; an empty reply ends the history. */
    private void addPlaybill(Map<String, List<KugouLivePlaybillEntity>> byYear) {
        historyLoading = false;
        // A null or empty reply sets historyEnded with historyLoading already false, so later
        // scrolls request nothing more.
        historyEnded = byYear == null || byYear.isEmpty();
        if (historyEnded) {
            return;
        }
        for (Map.Entry<String, List<KugouLivePlaybillEntity>> year : byYear.entrySet()) {
            // A header is added only for a new, non-empty year. For example, if the last reply
            // ended in "2019" and the next starts with "2019", its rows are appended with no
            // second header.
            if (!year.getKey().equals(lastYear) && !year.getValue().isEmpty()) {
                lastYear = year.getKey();
                // The header is a row built from JSON with type 0 and the start time of that
                // year's first row.
                playbill.add(new Gson().fromJson("{\"type\":0,\"startTime\":" + year.getValue().get(0).getStartTime() + "}", KugouLivePlaybillEntity.class));
            }
            for (KugouLivePlaybillEntity row : year.getValue()) {
                playbill.add(row);
                // Only rows with status above 1 move lastTime, and only downward. For example,
                // start times 500 then 300 give lastTime 500, then 300.
                if (row.getStatus() > 1 && (lastTime == 0 || row.getStartTime() < lastTime)) {
                    lastTime = row.getStartTime();
                }
            }
        }
        // The whole accumulated list is handed over each time, not just the new rows.
        playbillAdapter.setData(playbill);
    }

    private void loadHistory() {
        historyLoading = true;
        // Sends the next page number and lastTime. The reply goes through the same addPlaybill as
        // the first page.
        new PlaybillReviewProtocol(this).fetch(new ProtocolCallback<Map<String, List<KugouLivePlaybillEntity>>>() {
            @Override
            public void success(Map<String, List<KugouLivePlaybillEntity>> result) {
                addPlaybill(result);
            }

            @Override
            public void fail(int errCode, String errMsg, StreamError error) {
                // Clearing the flag lets a later scroll try again.
                historyLoading = false;
            }
        }, concertType, ++historyPage, PAGE_SIZE, lastTime);
    }

    private void loadBooked() {
        // Collects the id of every concert in the adapter. The reply map is then set on the
        // adapter and the list redrawn.
        List<Long> ids = new ArrayList<>();
        for (KugouLiveConcert concert : starEmceeAdapter.getData()) {
            ids.add(concert.getConcertId());
        }
        new ConcertStatusProtocol(this).fetch(GlobalUser.getKugouId(), ids, new ProtocolCallback<Map<String, Boolean>>() {
            @Override
            public void success(Map<String, Boolean> result) {
                starEmceeAdapter.setSubscribeMap(result);
                starEmceeAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(int errCode, String errMsg, StreamError error) {
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        final KugouLiveConcert concert = starEmceeAdapter.getItem(position);
        // Status 0 is live, 1 is coming and 2 is ended. Any other status does nothing.
        if (concert.getStatus() == 0) {
            LiveRoomRouter.create().putExtra("roomId", String.valueOf(concert.roomId)).enter(this);
        } else if (concert.getStatus() == 1 && !TextUtils.isEmpty(concert.getBookingPageUrl())) {
            UrlLauncher.launch(this, null, concert.getBookingPageUrl());
        } else if (concert.getStatus() == 1) {
            // The returned count is ignored. On success, booked states are reloaded for every
            // concert so the new booking shows.
            new ConcertOrderProtocol(this).fetch(GlobalUser.getKugouId(), new ProtocolCallback<Integer>() {
                @Override
                public void success(Integer count) {
                    loadBooked();
                }

                @Override
                public void fail(int errCode, String errMsg, StreamError error) {
                }
            }, concert.getConcertId(), 1);
        } else if (concert.getStatus() == 2) {
            new ConcertMvListProtocol(this).fetch(concert.getConcertId(), new ProtocolCallback<KugouLiveMvListEntity>() {
                @Override
                public void success(KugouLiveMvListEntity mvs) {
                    // Returns when there is no reply, no list, an empty list or no play URLs on
                    // the first MV. Only that first MV and its first URL are used.
                    if (mvs == null || mvs.list == null || mvs.list.isEmpty() || mvs.list.get(0).playUrls == null) {
                        return;
                    }
                    MvInfo mv = mvs.list.get(0);
                    // concert is final, so this callback can read its title after onItemClick has
                    // returned.
                    startActivity(new Intent(ConcertListHost.this, ReplayHost.class)
                            .putExtra(ReplayHost.EXTRA_URL, mv.playUrls.get(0)).putExtra(ReplayHost.EXTRA_TITLE, concert.getTitle()));
                }

                @Override
                public void fail(int errCode, String errMsg, StreamError error) {
                }
            });
        }
    }
}
