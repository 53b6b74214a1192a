package com.zaltatro.fanxing.allinone.watch.msgcenter.entity.a;

import com.google.a.a.b;
import com.google.a.a.d;
import com.google.a.a.f_2;
import com.google.a.a.h;

import java.io.IOException;

public interface ProtoMessages {
  /**
   * A timestamp of 0 is never written. It reads back as the 0 that reset() sets, so 0 and absent
   * cannot be told apart.
   */
  public static final class TimeStampMessage extends
      f_2 {

    public long timeStamp;

    public TimeStampMessage() {
      reset();
    }

    public TimeStampMessage reset() {
      timeStamp = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(b output)
        throws IOException {
      if (timeStamp != 0L) {
        output.b(1, timeStamp);
      }
      super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      // Must test the same condition as writeTo, or the computed size won't match the bytes
      // written.
      if (timeStamp != 0L) {
        size += b
          .g(1, timeStamp);
      }
      return size;
    }

    @Override
    public f_2 mergeFrom(
            com.google.a.a.a input)
        throws IOException {
      return readFrom(input);
    }

    public TimeStampMessage readFrom(
            com.google.a.a.a input)
        throws IOException {
      while (true) {
        int tag = input.a();
        switch (tag) {
          // Tag 0 ends the loop.
          case 0:
            return this;
          // Listed before case 8, but Java matches case labels wherever they appear, so tag 8
          // still reaches the timestamp branch. Any other tag goes to h.a, and reading stops when
          // it returns false.
          default: {
            if (!h.a(input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            timeStamp = input.f();
            break;
          }
        }
      }
    }

    public static TimeStampMessage parseFrom(
        byte[] data) throws d {
      return (TimeStampMessage) f_2
          .mergeFrom(new TimeStampMessage(), data);
    }
  }
}
