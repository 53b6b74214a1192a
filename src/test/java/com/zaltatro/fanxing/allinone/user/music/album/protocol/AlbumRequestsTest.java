/*
 * Checks two album requests against a local StubServer. AlbumDetailRequest returns the details of
 * albums by id, and AlbumListRequest returns one page of a star's albums, which AlbumGridAdapter
 * then lays out two to a row. Both requests deliver their results through callbacks, so the tests
 * store them in fields and poll with Await until they are set.
 */
package com.zaltatro.fanxing.allinone.user.music.album.protocol;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.sdk.user.music.callback.AlbumDetailCallback;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.AlbumDetailEntity;
import com.zaltatro.fanxing.allinone.user.music.album.adapter.AlbumGridAdapter;
import com.zaltatro.fanxing.allinone.user.music.album.entity.AlbumListEntity;
import com.zaltatro.fanxing.pro.protocol.ObjectCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.StubServer;
import testsupport.Await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Album details by id, and a user's album list a page at a time shown two to a row. */
@RunWith(RobolectricTestRunner.class)
public class AlbumRequestsTest {
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private List<AlbumDetailEntity> details;
    private AlbumListEntity albums;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("albumDetails", "{'album_id':5,'album_name':'晴天','author_name':'小明','price':30}");
        // Prices alternate through (i % 2) * 10: albums 1 and 3 cost 10, while albums 2 and 4 are
        // free.
        for (int i = 1; i <= 4; i++) {
            server.add("albums", "{'kugouId':20,'albumId':" + i + ",'albumName':'专辑" + i + "','price':" + (i % 2) * 10 + "}");
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void details(long id) {
        // Cleared first so the wait ends on this call's answer and not a previous one; onFail
        // stores nothing, so only a success ends the wait.
        details = null;
        new AlbumDetailRequest(context).loadAlbumDetails(id, new AlbumDetailCallback() {
            @Override
            public void onSuccess(List<AlbumDetailEntity> list) {
                details = list;
            }

            @Override
            public void onFail(int code, String message) {
            }
        });
        Await.until(() -> details != null);
    }

    @Test
    public void detailsOfAnAlbumAndNoneOfAnUnknownOne() {
        details(5);
        assertEquals("晴天", details.get(0).album_name);
        assertEquals(30, details.get(0).price, 0);
        // An unknown id comes back through onSuccess as an empty list rather than as a failure.
        details(6);
        assertTrue(details.isEmpty());
    }

    @Test
    public void albumListPagesAndShowsPriceOrFree() {
        // With these arguments the page holds three of the four albums for star 20, while total
        // still counts all four.
        new AlbumListRequest(context).loadAlbums(20, 1, 3, new ObjectCallback<AlbumListEntity>(AlbumListEntity.class) {
            @Override
            public void success(Object response, long time) {
                albums = (AlbumListEntity) response;
            }

            @Override
            public void fail(int code, String msg, StreamError error) {
            }
        });
        Await.until(() -> albums != null);
        assertEquals(4, albums.total);
        assertEquals(3, albums.list.size());

        AlbumGridAdapter adapter = new AlbumGridAdapter(context, albums.list);
        // Three albums fill two rows: row 0 holds albums 1 and 2, and row 1 holds album 3 alone.
        assertEquals(2, adapter.getCount());
        FrameLayout parent = new FrameLayout(context);
        TextView left = (TextView) adapter.getView(0, null, parent).findViewById(R.id.album_item_left).findViewById(R.id.album_price);
        TextView right = (TextView) adapter.getView(0, null, parent).findViewById(R.id.album_item_right).findViewById(R.id.album_price);
        // Album 1 costs 10 and shows its price with a buy label; album 2 costs 0 and shows the
        // free text.
        assertEquals("10 | 购买", left.getText().toString());
        assertEquals("免费获取", right.getText().toString());
    }
}
