/*
 * MessageInfo is a hand-written protobuf-nano message with five string fields, numbered 1 to 5,
 * and an int32 field, numbered 6. reset sets every field to its default, and both writeTo and
 * computeSerializedSize skip fields still at their default, so defaults cost no bytes. readFrom
 * loops over incoming tags, filling fields and skipping unknown ones, until the input ends.
 * parseFrom builds a fresh instance and merges a byte array into it.
 */
package com.zaltatro.fanxing.msgcenter.protocol.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface MessageProtos {

    public static final class MessageInfo extends MessageNano
    {
        public String name;
        public String url;
        public String text;
        public String icon;
        public String extra;
        public int type;

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input)
                throws IOException
        {
            return readFrom(input);
        }

        public MessageInfo()
        {
            // The constructor resets the fields, so the string fields start as empty strings and
            // the equals checks in writeTo and computeSerializedSize can run on a fresh instance.
            reset();
        }

        public MessageInfo reset()
        {
            name = "";
            url = "";
            text = "";
            icon = "";
            extra = "";
            type = 0;
            // A cachedSize of -1 marks the serialized size as not yet computed, as the MessageNano
            // base expects.
            cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException
        {
            // Empty strings and zero are not written, so a reader sees those fields as absent and
            // keeps its own defaults.
            if (!name.equals(""))
                output.writeString(1, name);
            if (!url.equals(""))
                output.writeString(2, url);
            if (!text.equals(""))
                output.writeString(3, text);
            if (!icon.equals(""))
                output.writeString(4, icon);
            if (!extra.equals(""))
                output.writeString(5, extra);
            if (type != 0)
                output.writeInt32(6, type);
            super.writeTo(output);
        }

        protected int computeSerializedSize()
        {
            // The conditions here must mirror writeTo exactly, or the computed size will not match
            // the bytes actually written.
            int size = super.computeSerializedSize();
            if (!name.equals(""))
                size += CodedOutputByteBufferNano.computeStringSize(1, name);
            if (!url.equals(""))
                size += CodedOutputByteBufferNano.computeStringSize(2, url);
            if (!text.equals(""))
                size += CodedOutputByteBufferNano.computeStringSize(3, text);
            if (!icon.equals(""))
                size += CodedOutputByteBufferNano.computeStringSize(4, icon);
            if (!extra.equals(""))
                size += CodedOutputByteBufferNano.computeStringSize(5, extra);
            if (type != 0)
                size += CodedOutputByteBufferNano.computeInt32Size(6, type);
            return size;
        }

        public MessageInfo readFrom(CodedInputByteBufferNano input)
                throws IOException
        {
            do
            {
                // Each tag is the field number shifted left by 3, OR'd with the wire type. For
                // example, 10 = (1<<3)|2 is a length-delimited string and 48 = (6<<3)|0 is a
                // varint; 0 means the input has ended.
                int tag = input.readTag();
                switch(tag)
                {
                    case 0:
                        return this;
                    case 10:
                        // Fields are assigned without a reset first, so fields missing from the
                        // input keep their current values (merge behaviour), and a repeated field
                        // keeps the last value read.
                        name = input.readString();
                        break;
                    case 18:
                        url = input.readString();
                        break;
                    case 26:
                        text = input.readString();
                        break;
                    case 34:
                        icon = input.readString();
                        break;
                    case 42:
                        extra = input.readString();
                        break;
                    case 48:
                        type = input.readInt32();
                        break;
                    default:
                        // parseUnknownField skips an unknown field and returns true. A false
                        // result stops parsing and returns the fields filled so far.
                        if(WireFormatNano.parseUnknownField(input, tag)){
                            break;
                        }
                        else{
                            return this;
                        }
                }
            }
            while(true);
        }

        public static MessageInfo parseFrom(byte data[])
                throws InvalidProtocolBufferNanoException
        {
            // Merging into a new instance means the reset defaults apply to every field the data
            // leaves out. Malformed bytes throw InvalidProtocolBufferNanoException.
            return (MessageInfo)MessageNano.mergeFrom(new MessageInfo(), data);
        }
    }
}
