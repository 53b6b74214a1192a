// Stand-in: protobuf-javanano's InvalidProtocolBufferNanoException under its shrunk name.
package com.google.a.a;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

public class d extends InvalidProtocolBufferNanoException {

    public d(String message) {
        super(message);
    }
}
