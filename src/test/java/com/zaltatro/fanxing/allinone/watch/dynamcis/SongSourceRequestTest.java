/*
 * Checks SongSourceRequest against a stub holding one song, whose hash is H1. A known hash yields
 * a SongSourceEntity with its play URL, hash and length. An unknown hash reaches fail with
 * StreamError.SERVER_ERROR. The other arguments to request stay fixed and are not asserted.
 */
package com.zaltatro.fanxing.allinone.watch.dynamcis;

import static org.junit.Assert.assertEquals;

import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.SongSourceEntity;
import com.zaltatro.fanxing.pro.base.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class SongSourceRequestTest {
    private StubServer server;
    /**
     * Set by the success callback and polled by the test; it keeps the first request's result
     * while the second request runs.
     */
    private SongSourceEntity source;
    /**
     * Set only by the fail callback, so the second wait ends on the unknown-hash reply alone.
     */
    private StreamError error;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.add("songs", "{\"hashValue\":\"H1\",\"playUrl\":\"http://media.example/h1.mp3\",\"timeLength\":180000}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void request(String hash) {
        new SongSourceRequest(RuntimeEnvironment.getApplication()).request(hash, "song", 1, 7, 0, 2,
                new ProtocolCallback<SongSourceEntity>(SongSourceEntity.class) {
                    @Override
                    public void success(Object data, long time) {
                        source = (SongSourceEntity) data;
                    }

                    @Override
                    public void fail(int code, String msg, StreamError e) {
                        error = e;
                    }
                });
    }

    @Test
    public void knownSongGetsItsPlayAddressAndUnknownOneAServerError() {
        request("H1");
        Await.until(() -> source != null);
        assertEquals("http://media.example/h1.mp3", source.playUrl);
        // The server stores the hash as hashValue, and it surfaces on the entity as songHash.
        assertEquals("H1", source.songHash);
        // The stored length, 180000, passes through unchanged.
        assertEquals(180000, source.timeLength);

        request("NONE");
        Await.until(() -> error != null);
        assertEquals(StreamError.SERVER_ERROR, error);
    }
}
