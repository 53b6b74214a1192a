/*
 * A protobuf-nano message with one int64 field, number 1, holding a timestamp. A value of 0 is
 * never written, so decoding a message without the field also leaves 0. The two cases cannot be
 * told apart.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.entity.a;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface ProtoMessages {
  public static final class TimeStampMessage extends
      MessageNano {

    public long timeStamp;

    public TimeStampMessage() {
      reset();
    }

    /**
     * A cachedSize of -1 marks the serialized size as not yet computed, so it is recomputed on the
     * next request.
     */
    public TimeStampMessage reset() {
      timeStamp = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      // The guard in writeTo must match the one in computeSerializedSize. Otherwise the reported
      // size would differ from the bytes written.
      if (timeStamp != 0L) {
        output.writeInt64(1, timeStamp);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (timeStamp != 0L) {
        size += CodedOutputByteBufferNano
          .computeInt64Size(1, timeStamp);
      }
      return size;
    }

    @Override
    public MessageNano mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws IOException {
      return readFrom(input);
    }

    /**
     * Loops until readTag returns 0, which marks the end of input. Tag 8 is field 1 with wire type
     * 0 (varint), i.e. (1 << 3) | 0. Repeated field-1 values overwrite each other, so the last one
     * wins.
     */
    public TimeStampMessage readFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          // Listed before case 8, but Java matches case labels wherever they appear, so tag 8
          // still reaches the timestamp branch. Any other tag goes to parseUnknownField, and reading
          // stops when it returns false.
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            timeStamp = input.readInt64();
            break;
          }
        }
      }
    }

    /**
     * Merges the bytes into a fresh instance. Malformed input raises
     * InvalidProtocolBufferNanoException.
     */
    public static TimeStampMessage parseFrom(
        byte[] data) throws InvalidProtocolBufferNanoException {
      return (TimeStampMessage) MessageNano
          .mergeFrom(new TimeStampMessage(), data);
    }
  }
}
