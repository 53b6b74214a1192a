// Stand-in: protocol-buffer reading under its shrunk name (CodedInputByteBufferNano): a() reads a
// tag, f() an int64. protobuf-javanano 3.1.0 does the reading.
package com.google.a.a;

import com.google.protobuf.nano.CodedInputByteBufferNano;

import java.io.IOException;

public class a {
    final CodedInputByteBufferNano in;

    public a(byte[] data) {
        in = CodedInputByteBufferNano.newInstance(data);
    }

    public int a() throws IOException {
        return in.readTag();
    }

    public long f() throws IOException {
        return in.readInt64();
    }
}
