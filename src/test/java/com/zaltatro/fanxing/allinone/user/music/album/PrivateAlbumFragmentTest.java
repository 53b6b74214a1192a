/*
 * Exercises two album list screens backed by a local StubServer. One is the logged-in user's own
 * albums, opened through the user module API into FragmentSwipeBackActivity; the other is a star's
 * issued albums, opened in IssuedAlbumsHost. Both helpers replace the activity and list fields, so
 * later asserts read the screen opened most recently. Album rows are counted from the adapter
 * minus header and footer views, and ten albums show as five rows, so each row holds two. The
 * tests read back footer texts, the load failure view, the web sheet's URL and the data of a
 * started scheme intent.
 */
package com.zaltatro.fanxing.allinone.user.music.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaltatro.common.config.ConfigManager;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.common.widget.listview.PullToRefreshListView;
import com.zaltatro.fanxing.allinone.sdk.ServiceRegistry;
import com.zaltatro.fanxing.allinone.sdk.user.UserModuleApi;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.user.UserModuleRegistrar;
import com.zaltatro.fanxing.util.AppConfig;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import start.IssuedAlbumsHost;
import testsupport.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The album lists: own albums (MyPrivateAlbumFragment, whose covers open the album web sheet) and issued albums (page 818355554). */
@RunWith(RobolectricTestRunner.class)
public class PrivateAlbumFragmentTest {
    private StubServer server;
    private Activity activity;
    /**
     * Pull-to-refresh wrapper around the list; its inner ListView is reached through rows().
     */
    private PullToRefreshListView list;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("users", "{'userId':1,'kugouId':10,'token':'t1'}");
        // Logs in user id 1, the id the own-albums screen is opened with and the consumer every
        // seeded private album belongs to.
        GlobalUser.login(new Gson().fromJson("{'userId':1,'kugouId':10}", FxUserInfoEntity.class), "t1");
    }

    @After
    public void tearDown() {
        server.stop();
        GlobalUser.logout();
    }

    /**
     * The API only starts an activity from the host, so the captured intent is handed to show to
     * build the real screen.
     */
    private void openOwn(Bundle args) {
        UserModuleRegistrar.register();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceRegistry.lookup(UserModuleApi.class).get().openPrivateAlbum(host, args);
        show(Shadows.shadowOf(host).getNextStartedActivity());
    }

    /** A star's issued albums, page 818355554, in the host that starts its load (start.IssuedAlbumsHost). */
    private void openIssued(long kugouId) {
        // The star's kugouId travels under an empty extra key, and the host starts the load
        // itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IssuedAlbumsHost.class).putExtra("", kugouId);
        activity = Robolectric.buildActivity(IssuedAlbumsHost.class, intent).setup().get();
        list = (PullToRefreshListView) activity.findViewById(R.id.album_list_view);
    }

    private void show(Intent intent) {
        activity = Robolectric.buildActivity(FragmentSwipeBackActivity.class, intent).setup().get();
        list = (PullToRefreshListView) activity.findViewById(R.id.album_list_view);
    }

    private ListView rows() {
        return (ListView) list.getRefreshableView();
    }

    /**
     * The adapter count includes header and footer views, which are not albums, so they are
     * subtracted; for the first page of ten albums this gives five.
     */
    private int albumRows() {
        ListAdapter adapter = rows().getAdapter();
        return adapter.getCount() - rows().getHeaderViewsCount() - rows().getFooterViewsCount();
    }

    @Test
    public void ownAlbumsPageByTenAndACoverOpensTheAlbumSheet() {
        for (int i = 1; i <= 12; i++) {
            // Twelve albums for consumer 1 split into a first page of ten and a second page of
            // two.
            server.add("privateAlbums", "{'consumer':1,'albumId':'" + i + "','name':'专辑" + i + "','singerName':'小明','authors':[{'kugouId':20,'userId':2}]}");
        }
        Bundle args = new Bundle();
        args.putLong("", 1);
        openOwn(args);
        // Ten albums at two per row make five rows, and the request asked for a page size of 10.
        Await.until(() -> albumRows() == 5);
        assertEquals("10", server.lastRequest("/fx/album/private_list").param("size"));

        // Loading the next page adds one row for the remaining two albums, and the request carries
        // page 2.
        list.footerRefreshView();
        Await.until(() -> albumRows() == 6);
        assertEquals("2", server.lastRequest("/fx/album/private_list").param("page"));

        // Renders the first data row straight from the adapter and clicks the cover of its left
        // album, album 1.
        View row = rows().getAdapter().getView(rows().getHeaderViewsCount(), null, rows());
        row.findViewById(R.id.album_item_left).findViewById(R.id.album_cover).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The web view is the first child of the close button's parent. Its URL carries album 1,
        // the first author's kugouId 20 and userId 2, and singerName as the nickname.
        android.view.ViewGroup sheet = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.close_button).getParent();
        assertEquals("https://m.example/pub/rmobile/anchorAlbum/views/index2.html?albumId=1&starKugouId=20&starUserId=2&starNickName=小明&type=half&starAlbum=0&myAlbum=1",
                Shadows.shadowOf((android.webkit.WebView) sheet.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void withWebAlbumsOffACoverOpensTheAlbumSchemeWithDescriptionAndCover() {
        server.add("privateAlbums", "{'consumer':1,'albumId':'3','name':'晴天','singerName':'小明','desc':'简介','cover':'https://p.example/c.jpg'}");
        // With the web album switch set to "0", the cover starts a scheme intent instead of the
        // web sheet; the finally block clears the switch so other tests see the default.
        ConfigManager.getInstance().set(AppConfig.WEB_ALBUM_ENABLED, "0");
        try {
            Bundle args = new Bundle();
            args.putLong("", 1);
            openOwn(args);
            Await.until(() -> albumRows() == 1);
            View row = rows().getAdapter().getView(rows().getHeaderViewsCount(), null, rows());
            row.findViewById(R.id.album_item_left).findViewById(R.id.album_cover).performClick();
            android.net.Uri uri = Shadows.shadowOf(activity).getNextStartedActivity().getData();
            // The description and the cover are expected wrapped in quotes, and the cover is also
            // padded with spaces, exactly as asserted.
            assertEquals("\"简介\"", uri.getQueryParameter("description"));
            assertEquals("\" https://p.example/c.jpg \"", uri.getQueryParameter("imgurl"));
        } finally {
            ConfigManager.getInstance().set(AppConfig.WEB_ALBUM_ENABLED, null);
        }
    }

    @Test
    public void emptyListsAndErrorsShowTheirTexts() {
        Bundle args = new Bundle();
        args.putLong("", 1);
        openOwn(args);
        // Waits for the request first, so the footer check cannot pass on the screen before it
        // loads.
        Await.until(() -> server.lastRequest("/fx/album/private_list") != null);
        Await.until(() -> footerText().equals(activity.getString(R.string.album_private_empty)));

        openIssued(20);
        // Nothing is seeded for star 20, so the issued list shows its empty text.
        Await.until(() -> footerText().equals(activity.getString(R.string.album_issued_empty)));

        // Album 5 by star 30, plus an order by user 10 for three copies, gives one issued row for
        // star 30.
        server.add("albumDetails", "{'album_id':5,'album_name':'晴天','kugouId':30,'price':30}");
        server.add("albumOrders", "{'albumId':5,'kugouId':10,'giftNum':3}");
        openIssued(30);
        Await.until(() -> albumRows() == 1);

        // An error on the issued albums endpoint shows the failure view, whose first child holds
        // the failure text.
        server.route("/soa/digital/album/unify/all/albums", r -> StubServer.error(1100008, "fail"));
        openIssued(30);
        Await.until(() -> activity.findViewById(R.id.load_failure_view).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.load_failure_view)).getChildAt(0)).getText().toString()
                .contains(activity.getString(R.string.album_load_failed)));
    }

    @Test
    public void anotherAccountsAlbumIsNotOpened() {
        Bundle args = new Bundle();
        args.putLong("", 2);
        // Account 2 differs from the logged-in user 1, so asking for album 5 on tab 0 is refused
        // with a toast.
        args.putInt("tab", 0);
        args.putLong("album_id", 5);
        openOwn(args);
        assertEquals("账号不一致，无法查看对应专辑", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Renders the last adapter position, where the footer sits, and returns the first visible view
     * whose text contains 专辑. An empty string means no such view was visible, so a waiting check
     * keeps polling.
     */
    private String footerText() {
        ArrayList<View> found = new ArrayList<>();
        rows().getAdapter().getView(rows().getAdapter().getCount() - 1, null, rows()).findViewsWithText(found, "专辑", View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.getVisibility() == View.VISIBLE) {
                return ((TextView) v).getText().toString();
            }
        }
        return "";
    }
}
