/*
 * Drives the song square socket client against a local stub server and a peer that plays the
 * socket's far side. setUp starts the server, then the peer bound to it, then logs in a user with
 * kugouId 70 and token t7. tearDown stops the helper first, then the peer and server, then logs
 * out, so no connection outlives the server it points at. The tests check the enter message,
 * filtering of pushed messages by command, reuse of the scheduler answer across a restart, and how
 * the heartbeat packet changes with the protocol.
 */
package com.zaltatro.fanxing.songsquare.socket;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.zaltatro.common.entity.FxUserInfoEntity;
import com.zaltatro.fanxing.allinone.base.socket.client.address.ServerAddress;
import com.zaltatro.fanxing.allinone.common.socket.entity.SocketEntity;
import com.zaltatro.fanxing.allinone.common.socket.listener.MainThreadListener;
import com.zaltatro.fanxing.base.global.GlobalUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import server.SongSquareSocketPeer;
import server.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class SongSquareSocketTest {
    private StubServer server;
    private SongSquareSocketPeer peer;
    /**
     * Filled on the listener callback; tests read it only inside Await so delivery has time to
     * arrive.
     */
    private final List<SocketEntity> received = new ArrayList<>();
    private final MainThreadListener listener = new MainThreadListener() {
        @Override
        public void onMainThreadMessage(SocketEntity entity) {
            received.add(entity);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        peer = SongSquareSocketPeer.start(server);
        GlobalUser.login(new Gson().fromJson("{\"userId\":7,\"kugouId\":70}", FxUserInfoEntity.class), "t7");
    }

    @After
    public void tearDown() {
        SongSquareSocketHelper.stop();
        peer.stop();
        server.stop();
        GlobalUser.logout();
    }

    private static JSONObject content(int rewardId, int msgType) throws Exception {
        return new JSONObject().put("rewardId", rewardId).put("msgType", msgType).put("songName", "晴天");
    }

    @Test
    public void connectsThroughTheSchedulerEntersAndDeliversPushedRewards() throws Exception {
        // Only 300701 is registered, so the pushes of 300707 and 300799 below must be dropped and
        // exactly one entity is expected.
        SongSquareSocketHelper.addListener(listener, 300701);
        SongSquareSocketHelper.start();
        Await.until(() -> peer.joinedCount() == 1);
        // The first message the peer received after joining is taken as the enter message, which
        // must carry cmd 201 and the logged-in kugouId 70.
        JSONObject enter = new JSONObject(peer.received().get(0));
        assertEquals(201, enter.getInt("cmd"));
        assertEquals(70, enter.getLong("kugouid"));
        // The soctoken in the enter message must equal the first token the stub server recorded
        // issuing.
        String issued = server.store("songsquare_soctokens").get(0).getAsJsonObject().get("soctoken").getAsString();
        assertEquals(issued, enter.getString("soctoken"));

        peer.push(300707, content(1, 0));
        peer.push(300799, content(2, 0));
        peer.push(300701, content(3, 1));
        Await.until(() -> received.size() == 1);
        assertEquals(300701, received.get(0).cmd);
        // The entity's content is the pushed JSON, so it parses back to rewardId 3 and msgType 1,
        // the value the test expects TYPE_CHANGED to hold.
        FxSongSquareMsg msg = new Gson().fromJson(received.get(0).content, FxSongSquareMsg.class);
        assertEquals(3, msg.getContent().getRewardId());
        assertEquals(FxSongSquareMsg.Content.TYPE_CHANGED, msg.getContent().getMsgType());

        SongSquareSocketHelper.stop();
        // Stopping must send the bare cmd 202 message and then leave, so the peer's joined count
        // drops to 0.
        Await.until(() -> peer.received().contains("{\"cmd\":202}"));
        Await.until(() -> peer.joinedCount() == 0);
    }

    @Test
    public void aCachedSchedulerAnswerConnectsWithoutAskingAgain() {
        SongSquareSocketHelper.start();
        Await.until(() -> peer.joinedCount() == 1);
        SongSquareSocketHelper.stop();
        Await.until(() -> peer.joinedCount() == 0);
        SongSquareSocketHelper.start();
        Await.until(() -> peer.joinedCount() == 1);
        // Two starts but only one issued soctoken: the second start connects from the cached
        // scheduler answer without asking again.
        assertEquals(1, server.store("songsquare_soctokens").size());
    }

    @Test
    public void theHeartbeatFollowsTheSchedulersProtocol() {
        // One heartbeat instance is configured twice, so configureHeartbeat must fully replace the
        // packet chosen by the previous address.
        SongSquareHeartbeat heartbeat = new SongSquareHeartbeat();
        ServerAddress text = new ServerAddress("127.0.0.1", 1, 0, "t");
        text.setProtocol(2);
        heartbeat.configureHeartbeat(text);
        // Protocol 2 gives a text heartbeat that encodes to "H0" in UTF-8.
        assertEquals("H0", new String(heartbeat.getHeartbeatPacket().encode(2), Charset.forName("UTF-8")));
        ServerAddress binary = new ServerAddress("127.0.0.1", 1, 0, "t");
        binary.setProtocol(6);
        heartbeat.configureHeartbeat(binary);
        // Protocol 6 gives a binary frame; the test pins its bytes 3 and 4 to 0 and 2.
        byte[] frame = heartbeat.getHeartbeatPacket().encode(6);
        assertEquals(0, frame[3]);
        assertEquals(2, frame[4]);
    }
}
