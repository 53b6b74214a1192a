// Stand-in: protobuf-javanano's WireFormatNano under its shrunk name: a(input, tag) skips a field
// this message does not know; false at the end of a group.
package com.google.a.a;

import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class h {
    private h() {
    }

    public static boolean a(a input, int tag) throws IOException {
        return WireFormatNano.parseUnknownField(input.in, tag);
    }
}
