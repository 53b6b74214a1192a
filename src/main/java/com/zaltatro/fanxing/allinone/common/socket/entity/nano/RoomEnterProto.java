/*
 * Holds the hand-written protobuf-nano encoding of the enter-room request with its 13 fields.
 * writeTo, computeSerializedSize and mergeFrom must agree on each field's number and type.
 * MessageNano sizes its output from computeSerializedSize before calling writeTo, so a field added
 * to one and not the others breaks encoding. Field numbers follow the declaration order, cmd being
 * 1 and socToken 13.
 */
package com.zaltatro.fanxing.allinone.common.socket.entity.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** The enter-room message of the binary socket framing (fields 1..13 in declaration order). */
public final class RoomEnterProto {
    private RoomEnterProto() {
    }

    public static final class Request extends MessageNano {
        public int cmd;
        public int roomId;
        public int appId;
        /**
         * Strings default to empty, so an untouched Request encodes every field with its empty or
         * zero value.
         */
        public String deviceNo = "";
        public int platId;
        public String version = "";
        public long kugouId;
        public String token = "";
        public int referer;
        public int subPlatId;
        public int clientId;
        public int protocolVersion;
        public String socToken = "";

        @Override
        public void writeTo(CodedOutputByteBufferNano out) throws IOException {
            // Each field is written even at its default value, so every field, zero included, is
            // on the wire.
            out.writeInt32(1, cmd);
            out.writeInt32(2, roomId);
            out.writeInt32(3, appId);
            out.writeString(4, deviceNo);
            out.writeInt32(5, platId);
            out.writeString(6, version);
            out.writeInt64(7, kugouId);
            out.writeString(8, token);
            out.writeInt32(9, referer);
            out.writeInt32(10, subPlatId);
            out.writeInt32(11, clientId);
            out.writeInt32(12, protocolVersion);
            out.writeString(13, socToken);
        }

        @Override
        protected int computeSerializedSize() {
            // Each field costs a one-byte tag plus its value. A zero number takes 1 byte and an
            // empty string a 1-byte length, so a default Request is 9×2 + 4×2 = 26 bytes. A
            // negative int32 takes a 10-byte varint.
            return CodedOutputByteBufferNano.computeInt32Size(1, cmd)
                    + CodedOutputByteBufferNano.computeInt32Size(2, roomId)
                    + CodedOutputByteBufferNano.computeInt32Size(3, appId)
                    + CodedOutputByteBufferNano.computeStringSize(4, deviceNo)
                    + CodedOutputByteBufferNano.computeInt32Size(5, platId)
                    + CodedOutputByteBufferNano.computeStringSize(6, version)
                    + CodedOutputByteBufferNano.computeInt64Size(7, kugouId)
                    + CodedOutputByteBufferNano.computeStringSize(8, token)
                    + CodedOutputByteBufferNano.computeInt32Size(9, referer)
                    + CodedOutputByteBufferNano.computeInt32Size(10, subPlatId)
                    + CodedOutputByteBufferNano.computeInt32Size(11, clientId)
                    + CodedOutputByteBufferNano.computeInt32Size(12, protocolVersion)
                    + CodedOutputByteBufferNano.computeStringSize(13, socToken);
        }

        @Override
        public Request mergeFrom(CodedInputByteBufferNano in) throws IOException {
            // The loop reads tags until the input ends, and a field seen twice keeps its last
            // value.
            while (true) {
                int tag = in.readTag();
                switch (WireFormatNano.getTagFieldNumber(tag)) {
                    // readTag gives 0 at the end of the input, and that stops the loop.
                    case 0:
                        return this;
                    // The switch is on the field number alone, so each field is read as the type
                    // declared here.
                    case 1: cmd = in.readInt32(); break;
                    case 2: roomId = in.readInt32(); break;
                    case 3: appId = in.readInt32(); break;
                    case 4: deviceNo = in.readString(); break;
                    case 5: platId = in.readInt32(); break;
                    case 6: version = in.readString(); break;
                    case 7: kugouId = in.readInt64(); break;
                    case 8: token = in.readString(); break;
                    case 9: referer = in.readInt32(); break;
                    case 10: subPlatId = in.readInt32(); break;
                    case 11: clientId = in.readInt32(); break;
                    case 12: protocolVersion = in.readInt32(); break;
                    case 13: socToken = in.readString(); break;
                    // Unknown field numbers are skipped; parseUnknownField returning false ends
                    // the parse early.
                    default:
                        if (!WireFormatNano.parseUnknownField(in, tag)) {
                            return this;
                        }
                }
            }
        }
    }
}
