// Stand-in: protobuf-javanano's MessageNano under its shrunk name: a message writes itself
// (writeTo, computeSerializedSize) and reads itself (mergeFrom); toByteArray and mergeFrom(message,
// bytes) encode and decode over protobuf-javanano 3.1.0.
package com.google.a.a;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

public abstract class f_2 {
    protected volatile int cachedSize = -1;

    protected int computeSerializedSize() {
        return 0;
    }

    public int getSerializedSize() {
        int size = computeSerializedSize();
        cachedSize = size;
        return size;
    }

    public void writeTo(b output) throws IOException {
    }

    public abstract f_2 mergeFrom(a input) throws IOException;

    public static byte[] toByteArray(f_2 message) {
        byte[] result = new byte[message.getSerializedSize()];
        try {
            message.writeTo(new b(result));
        } catch (IOException e) {
            throw new IllegalStateException("serializing to a byte array", e);
        }
        return result;
    }

    public static f_2 mergeFrom(f_2 message, byte[] data) throws d {
        try {
            return message.mergeFrom(new a(data));
        } catch (InvalidProtocolBufferNanoException e) {
            throw new d(e.getMessage());
        } catch (IOException e) {
            throw new d("reading from a byte array: " + e.getMessage());
        }
    }
}
