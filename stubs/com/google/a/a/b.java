// Stand-in: protocol-buffer writing under its shrunk name (CodedOutputByteBufferNano): b(field,
// value) writes an int64, g(field, value) its size. protobuf-javanano 3.1.0 does the writing.
package com.google.a.a;

import com.google.protobuf.nano.CodedOutputByteBufferNano;

import java.io.IOException;

public class b {
    final CodedOutputByteBufferNano out;

    public b(byte[] buffer) {
        out = CodedOutputByteBufferNano.newInstance(buffer);
    }

    public void b(int field, long value) throws IOException {
        out.writeInt64(field, value);
    }

    public static int g(int field, long value) {
        return CodedOutputByteBufferNano.computeInt64Size(field, value);
    }
}
