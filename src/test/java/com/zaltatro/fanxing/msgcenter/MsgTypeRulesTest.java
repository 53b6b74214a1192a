/*
 * Pins the message-type rules by feeding hand-built message bodies to the checker, the UI entity
 * parser, the chat list adapter and the protobuf classes, and asserting on what comes back. Bodies
 * come either from ExtMsgJson.buildJson or, in row(), from raw JSON with an optional ext object.
 * The adapter test runs under Robolectric because it needs a real activity to inflate its views.
 */
package com.zaltatro.fanxing.msgcenter;

import com.google.protobuf.nano.MessageNano;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.ExtMsgJson;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.MsgTypeChecker;
import com.zaltatro.fanxing.msgcenter.protocol.message.MessageProtos;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.ChatMsgListAdapter;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntityForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.a.ProtoMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Message type rules: which messages are chats, their rows, the JSON body and the protobuf round trips. */
@RunWith(RobolectricTestRunner.class)
public class MsgTypeRulesTest {

    /**
     * Only the tag and the raw body are set, which is all the chat check reads in these cases.
     */
    private static MsgEntity msg(String tag, String body) {
        MsgEntity m = new MsgEntity();
        m.tag = tag;
        m.message = body;
        return m;
    }

    @Test
    public void chatMessagesAreTaggedFxchatWithDefaultChatType() {
        // The only accepted case is an fxchat: tag with every numeric buildJson argument at 0. The
        // next three lines each change one input: a non-zero type, a non-zero fourth argument, or
        // a sys: tag. Any one of them makes the message not a chat.
        assertTrue(MsgTypeChecker.isChatMessage(msg("fxchat:1_2", ExtMsgJson.buildJson("hi", 0, 0, 0, "r1"))));
        assertFalse(MsgTypeChecker.isChatMessage(msg("fxchat:1_2", ExtMsgJson.buildJson("hi", 7, 0, 0, "r1"))));
        assertFalse(MsgTypeChecker.isChatMessage(msg("fxchat:1_2", ExtMsgJson.buildJson("hi", 0, 0, 1, "r1"))));
        assertFalse(MsgTypeChecker.isChatMessage(msg("sys:1", ExtMsgJson.buildJson("hi", 0, 0, 0, "r1"))));
        assertTrue(MsgTypeChecker.isNotifyType(17));
        assertFalse(MsgTypeChecker.isNotifyType(0));
        // Boundary check: 22 counts as known and 23 does not.
        assertTrue(MsgTypeChecker.isKnownMsgType(22));
        assertFalse(MsgTypeChecker.isKnownMsgType(23));
    }

    @Test
    public void bodyCarriesItsOwnValuesThroughTheShadowingFields() {
        MsgEntityBaseForUI m = new MsgEntityBaseForUI();
        // buildJson's second and third arguments come back out as the message type and chat type,
        // so a swapped argument order would fail here.
        m.message = ExtMsgJson.buildJson("你好", 4, 2, 0, "req-9");
        m.parseMessage();
        assertEquals(4, m.getFxMsgType());
        assertEquals(2, m.getFxChatType());
        assertEquals("你好", m.getTextContent());
        assertEquals("req-9", m.getRequestId());
    }

    @Test
    public void messageInfoRoundTrips() throws Exception {
        MessageProtos.MessageInfo info = new MessageProtos.MessageInfo();
        info.name = "n";
        info.text = "t";
        info.type = 300;
        // The message is serialized to bytes and merged into a fresh instance, so each field must
        // survive the wire format.
        MessageProtos.MessageInfo back = MessageNano.mergeFrom(new MessageProtos.MessageInfo(), MessageNano.toByteArray(info));
        assertEquals("n", back.name);
        assertEquals("t", back.text);
        assertEquals(300, back.type);
    }

    @Test
    public void timeStampRoundTripsAndZeroIsNotWritten() throws Exception {
        ProtoMessages.TimeStampMessage m = new ProtoMessages.TimeStampMessage();
        m.timeStamp = 1700000000123L;
        assertEquals(1700000000123L, ProtoMessages.TimeStampMessage.parseFrom(MessageNano.toByteArray(m)).timeStamp);
        // A zero timestamp is the field default and is left off the wire, so an empty message
        // serializes to zero bytes.
        assertEquals(0, MessageNano.toByteArray(new ProtoMessages.TimeStampMessage()).length);
    }

    private static ChatMsgEntityForUI row(int fxMsgType, int msgtype, String ext) {
        ChatMsgEntityForUI m = new ChatMsgEntityForUI();
        // A null ext leaves the key out entirely, rather than writing "ext":null.
        m.message = "{\"fxMsgType\":" + fxMsgType + (ext == null ? "" : ",\"ext\":" + ext) + "}";
        m.msgtype = msgtype;
        m.parseMessage();
        return m;
    }

    @Test
    public void messageTypesMapToRows() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatMsgListAdapter adapter = new ChatMsgListAdapter(activity, false, null);
        // Twelve rows, each pairing a body type with a msgtype (and for type 12 an optional
        // subMsgType). The same body type can give different rows: 14 with msgtype 10006 gives row
        // 14, and 14 with msgtype 0 gives row 10.
        adapter.setData(Arrays.asList(row(0, 0, null), row(7, 10001, null), row(0, 10002, null), row(4, 0, null),
                row(14, 10006, null), row(14, 0, null), row(12, 0, "{\"subMsgType\":4}"), row(12, 0, null),
                row(23, 0, null), row(21, 0, null), row(22, 0, null), row(99, 0, null)));
        int[] rows = new int[adapter.getItemCount()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = adapter.getItemViewType(i);
        }
        // The expected view type for each row, in order. For example, 12 with subMsgType 4 gives
        // 7, 12 without ext falls back to 1, and the unlisted 99 gives 0.
        assertEquals("[1, 2, 3, 4, 14, 10, 7, 1, 17, 18, 19, 0]", Arrays.toString(rows));

        // every row kind inflates and binds its message
        FrameLayout parent = new FrameLayout(activity);
        // Every view type from 0 to 19 is created and bound to position 0, the plain chat row.
        // Each holder must therefore bind a message of another kind without throwing.
        for (int type = 0; type <= 19; type++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, type);
            adapter.onBindViewHolder(holder, 0);
        }
    }
}
