/*
 * Tests a star's song list page built through PageRouter with KEY_KUGOU_ID 20, user id 2 and room
 * id 300, against a local StubServer seeded with three songs. They are h1 with a play URL in album
 * 5, h2 with an empty play URL in album 5 and newPayType 2, and h3 with a play URL and no album,
 * shown as rows 0 to 2 in that order. Buttons are found inside a row's song view, either the play
 * control by position or another button by its label text. Tests check each song's dataSource, the
 * shared AudioPlayer, toasts, started intents and the requests the server received, and being
 * logged in changes what download does.
 */
package com.zaltatro.fanxing.allinone.user.space.guest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.FxSong;
import com.zaltatro.fanxing.allinone.user.music.song.AudioPlayer;
import com.zaltatro.fanxing.allinone.utils.StartKGHelper;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.router.PageRouter;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;
import com.zaltatro.fanxing2.R;

import org.json.JSONArray;

import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import testsupport.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A star's song list (page 533109881): playing a song and downloading it into the music app. */
@RunWith(RobolectricTestRunner.class)
public class FxStarSongsFragmentTest {
    private StubServer server;
    private Activity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("users", "{'userId':1,'kugouId':10,'token':'t1','coin':100}");
        server.add("songs", "{'kugouId':20,'songName':'晴天','hashValue':'h1','playUrl':'http://media.example/h1.mp3','albumId':5,'hashHigh':'h1hq','sizeStandard':4000}");
        server.add("songs", "{'kugouId':20,'songName':'雨天','hashValue':'h2','playUrl':'','albumId':5,'newPayType':2}");
        server.add("songs", "{'kugouId':20,'songName':'阴天','hashValue':'h3','playUrl':'http://media.example/h3.mp3'}");
        server.add("albumDetails", "{'album_id':5,'album_name':'晴天集','price':30}");
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalUser.logout();
    }

    private void open() {
        Bundle args = new Bundle();
        args.putLong("KEY_KUGOU_ID", 20);
        args.putLong("KEY_USER_ID", 2);
        args.putLong("KEY_ROOM_ID", 300);
        Intent intent = PageRouter.getInstance().buildIntent(RuntimeEnvironment.getApplication(), 533109881, args);
        activity = Robolectric.buildActivity(FragmentSwipeBackActivity.class, intent).setup().get();
        // The song list is the standard android.R.id.list ListView.
        list = (ListView) activity.findViewById(android.R.id.list);
        // At least three rows must be loaded before any test indexes rows 0 to 2.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
    }

    private FxSong song(int row) {
        // Row numbers skip the list's header views, so row 0 is the first song.
        return (FxSong) list.getAdapter().getItem(row + list.getHeaderViewsCount());
    }

    private View button(int row, int textId) {
        View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).findViewById(R.id.song_view);
        // A textId of 0 selects the play control at its fixed position; any other id selects the
        // first view in the song view whose text contains that string.
        if (textId == 0) {
            return ((ViewGroup) ((ViewGroup) view).getChildAt(0)).getChildAt(0);
        }
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, activity.getString(textId), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private void login() {
        GlobalUser.login(new Gson().fromJson("{'userId':1,'kugouId':10,'coin':100}", FxUserInfoEntity.class), "t1");
    }

    @Test
    public void playsOnlyAMatchingPlayUrl() {
        open();
        // Rows 2 and 1 are clicked first. Both are expected to end with the play-address error
        // toast and no dataSource, once at least three requests have reached the server.
        button(2, 0).performClick();
        button(1, 0).performClick();
        Await.until(() -> "播放地址有误，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
        Await.until(() -> server.received().size() >= 3);
        assertNull(song(2).dataSource);
        assertNull(song(1).dataSource);

        // Row 0's play URL becomes its dataSource, and AudioPlayer records hash h1.
        button(0, 0).performClick();
        Await.until(() -> "http://media.example/h1.mp3".equals(song(0).dataSource));
        assertEquals("h1", AudioPlayer.getInstance().getHash());
    }

    @Test
    public void downloadSignsInFirstThenOpensTheMusicApp() throws Exception {
        open();
        // While logged out, download starts the login activity instead.
        button(0, R.string.fx_song_download).performClick();
        assertEquals(KgUserLoginAndRegActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login();
        // Once logged in, download starts the music app's intent with the song data as a JSON
        // array, and the download parameters request names the song.
        button(0, R.string.fx_song_download).performClick();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zaltatro.android.action.invoke_for_shiqu_app", intent.getAction());
        assertEquals(1, intent.getIntExtra("dataType", 0));
        assertEquals(true, intent.getBooleanExtra("is_from_kan", false));
        assertEquals("h1", new JSONArray(intent.getStringExtra("shiqu_data")).getJSONObject(0).getString("hashValue"));
        assertEquals("晴天", server.lastRequest("/fx/song/download_params").param("songName"));
    }

    @Test
    public void paidAlbumSongOpensTheAlbumPurchaseThenDownloads() {
        login();
        open();
        // Row 1 belongs to album 5, so download first opens the purchase sheet for that album,
        // loaded with albumIds=5.
        button(1, R.string.fx_song_download).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.album_buy) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("晴天集", ((TextView) sheet.findViewById(R.id.album_name)).getText().toString());
        assertEquals("5", server.lastRequest("/fx/album/detail").param("albumIds"));

        // The purchase goes to the star's user id 2 from the page arguments, and the server stores
        // one order.
        sheet.findViewById(R.id.album_buy).performClick();
        Await.until(() -> server.store("albumOrders").size() == 1);
        assertEquals("2", server.lastRequest("/fx/album/gift").param("toUserId"));

        // After the purchase, the same download button goes through to the music app intent.
        button(1, R.string.fx_song_download).performClick();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null
                && "com.zaltatro.android.action.invoke_for_shiqu_app".equals(shadowOf(activity).peekNextStartedActivity().getAction()));
    }

    @Test
    public void theMusicAppPlaysTheSongInTheStarsRoom() {
        // Giving h1 an audioId and registering an activity for ACTION_PLAY lets the
        // open-in-music-app button resolve its intent.
        server.where("songs", "hashValue", "h1").get(0).addProperty("audioId", "77");
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "com.example.music";
        player.activityInfo.name = "com.example.music.Player";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(StartKGHelper.ACTION_PLAY), player);
        open();
        button(0, R.string.fx_song_open_kugou).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartKGHelper.ACTION_PLAY, intent.getAction());
        // The room id 300 from the page arguments is passed to the player.
        assertEquals(300, intent.getLongExtra("roomId", 0));
    }

    @Test
    public void downloadWithoutTheMusicAppShowsAnError() {
        login();
        open();
        // Makes starting an activity that nothing resolves throw; the test expects download to
        // show its error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        button(0, R.string.fx_song_download).performClick();
        Await.until(() -> "下载出错，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
