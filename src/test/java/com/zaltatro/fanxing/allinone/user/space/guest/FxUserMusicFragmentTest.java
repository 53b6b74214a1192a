/*
 * Drives the music tab of user 2's space through InformationMyInfoActivity, with StubServer
 * holding both users and each test's records, and user 1 signed in through GlobalUser. Every test
 * seeds its records before open(), because the activity fetches them on setup. It then polls with
 * Await until the asynchronously loaded list or error view reaches the expected state. tearDown
 * ends the activity before it stops the server and signs out.
 */
package com.zaltatro.fanxing.allinone.user.space.guest;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.router.PageRouter;
import com.zaltatro.fanxing2.allinone.watch.mv.ui.NewMvPlayActivity;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

import testsupport.Await;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The music tab (tab 0) of another user's space: its five sections, or the no-network error. */
@RunWith(RobolectricTestRunner.class)
public class FxUserMusicFragmentTest {
    private StubServer server;
    /**
     * Kept so tearDown can destroy the activity; it stays null when a test never reached open(),
     * hence the null check there.
     */
    private ActivityController<InformationMyInfoActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("users", "{'userId':1,'kugouId':10,'nickName':'我'}");
        server.add("users", "{'userId':2,'kugouId':20,'nickName':'小明'}");
        // Signs in as user 1, so the space of user 2 is viewed by a different signed-in user.
        GlobalUser.login(new Gson().fromJson("{'userId':1,'kugouId':10,'nickName':'我'}", FxUserInfoEntity.class), "token");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Walks the rest of the lifecycle so the activity is gone before the server it talks
            // to stops.
            controller.pause().stop().destroy();
        }
        server.stop();
        GlobalUser.logout();
    }

    private InformationMyInfoActivity open() {
        Bundle args = new Bundle();
        args.putLong("target_user_id", 2);
        // The intent is built as the app builds it, from the page id and the args Bundle, instead
        // of naming the activity class.
        Intent intent = PageRouter.getInstance().buildIntent(RuntimeEnvironment.getApplication(), 364476874, args);
        // setup() runs create, start and resume, so loading has begun when open returns; results
        // arrive later, which is why callers wait with Await.
        controller = Robolectric.buildActivity(InformationMyInfoActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void showsAlbumsSongsAndMvsOfTheUser() {
        server.add("albums", "{'kugouId':20,'albumId':1,'albumName':'首张专辑'}");
        server.add("songs", "{'kugouId':20,'songName':'晴天','hashValue':'h1'}");
        server.add("songs", "{'kugouId':20,'songName':'雨天','hashValue':'h2'}");
        server.add("mvs", "{'userId':2,'mvId':9,'title':'晴天MV'}");
        InformationMyInfoActivity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fx_user_music_list);
        // Four records are seeded here, yet the adapter is expected to reach 5 items before the
        // request is checked.
        Await.until(() -> list.getAdapter().getItemCount() == 5);
        // Songs are queried by kugouId: the page is opened for userId 2, but the request must
        // carry 20, the kugouId stored for that user.
        assertEquals("20", server.lastRequest("/fxservice/music/songList").param("kugouId"));
    }

    @Test
    public void mvAndLiveMvTapsOpenTheMvPlayer() {
        server.add("mvs", "{'userId':2,'fanxingId':2,'mvId':9,'title':'晴天MV','actorName':'小明'}");
        server.add("liveMvs", "{'kugouId':20,'fanxingId':2,'reviewId':31,'mvId':31,'contentType':2,'title':'现场','actorName':'小明的现场'}");
        InformationMyInfoActivity activity = open();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fx_user_music_list);
        // Waiting for the holder at position 1 as well as the count makes sure the second row is
        // laid out; otherwise findViewHolderForAdapterPosition would return null in the loop.
        Await.until(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        for (int row = 0; row < 2; row++) {
            list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.music_mv_item_1).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            Intent mv = shadowOf(activity).getNextStartedActivity();
            assertEquals(NewMvPlayActivity.class.getName(), mv.getComponent().getClassName());
            assertEquals(2, mv.getLongExtra("key_mv_fanxing_id", 0));
            // The player is started from the captured intent to check that what it shows comes
            // from the tapped record.
            TextView name = (TextView) Robolectric.buildActivity(NewMvPlayActivity.class, mv).setup().get().findViewById(R.id.mv_name);
            // Row 0 is the MV and row 1 the live MV, so the expected name is '@' followed by that
            // record's actorName.
            String shown = row == 0 ? "@小明" : "@小明的现场";
            Await.until(() -> shown.contentEquals(name.getText()));
        }
    }

    @Test
    public void withoutNetworkShowsTheNoNetworkError() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before open() makes the fragment find no connection on its
        // first load.
        shadowOf(cm).setActiveNetworkInfo(null);
        InformationMyInfoActivity activity = open();
        TextView error = (TextView) activity.findViewById(R.id.fx_user_music_error);
        Await.until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("当前没有网络,请检查网络设置", error.getText().toString());
    }
}
