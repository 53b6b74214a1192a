package com.zaltatro.fanxing.msgcenter;

import com.google.protobuf.nano.MessageNano;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.ExtMsgJson;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.MsgTypeChecker;
import com.zaltatro.fanxing.msgcenter.protocol.message.MessageProtos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Message type rules: which messages are chats, the JSON body and the protobuf round trip. */
@RunWith(RobolectricTestRunner.class)
public class MsgTypeRulesTest {

    private static MsgEntity msg(String tag, String body) {
        MsgEntity m = new MsgEntity();
        m.tag = tag;
        m.message = body;
        return m;
    }

    @Test
    public void chatMessagesAreTaggedFxchatWithDefaultChatType() {
        assertTrue(MsgTypeChecker.isChatMessage(msg("fxchat:1_2", ExtMsgJson.buildJson("hi", 0, 0, 0, "r1"))));
        assertFalse(MsgTypeChecker.isChatMessage(msg("fxchat:1_2", ExtMsgJson.buildJson("hi", 7, 0, 0, "r1"))));
        assertFalse(MsgTypeChecker.isChatMessage(msg("fxchat:1_2", ExtMsgJson.buildJson("hi", 0, 0, 1, "r1"))));
        assertFalse(MsgTypeChecker.isChatMessage(msg("sys:1", ExtMsgJson.buildJson("hi", 0, 0, 0, "r1"))));
        assertTrue(MsgTypeChecker.isNotifyType(17));
        assertFalse(MsgTypeChecker.isNotifyType(0));
        assertTrue(MsgTypeChecker.isKnownMsgType(22));
        assertFalse(MsgTypeChecker.isKnownMsgType(23));
    }

    @Test
    public void bodyCarriesItsOwnValuesThroughTheShadowingFields() {
        MsgEntityBaseForUI m = new MsgEntityBaseForUI();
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
        MessageProtos.MessageInfo back = MessageNano.mergeFrom(new MessageProtos.MessageInfo(), MessageNano.toByteArray(info));
        assertEquals("n", back.name);
        assertEquals("t", back.text);
        assertEquals(300, back.type);
    }
}
