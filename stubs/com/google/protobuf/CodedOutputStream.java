// Stands in for protobuf-lite's CodedOutputStream: writes tags and values in
// the protobuf wire format into a growing buffer. wrapper is the Writer registered on it
// (app.consent.TaggedWrapper kind 19), through which message and group bodies are written.
package com.google.protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class CodedOutputStream {
    public app.consent.TaggedWrapper wrapper;
    /**
     * The buffer grows as needed, so a write never runs out of space; the library's array-backed
     * stream throws OutOfSpaceException when full.
     */
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public final byte[] toByteArray() {
        return buffer.toByteArray();
    }

    // Tag: field number shifted left by 3, or'ed with the wire type.
    public final void writeTag(int fieldNumber, int wireType) throws IOException {
        writeVarint(((long) ((fieldNumber << 3) | wireType)) & 0xFFFFFFFFL);
    }

    // int32 / enum: negative values are sign-extended to ten bytes.
    public final void writeInt32(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, 0);
        writeVarint((long) value);
    }

    // uint32: the 32 bits read as unsigned.
    public final void writeUInt32(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, 0);
        writeVarint(((long) value) & 0xFFFFFFFFL);
    }

    // int64 / uint64.
    public final void writeUInt64(int fieldNumber, long value) throws IOException {
        writeTag(fieldNumber, 0);
        writeVarint(value);
    }

    public final void writeBool(int fieldNumber, boolean value) throws IOException {
        writeTag(fieldNumber, 0);
        buffer.write(value ? 1 : 0);
    }

    // fixed32 / sfixed32 / float bits, little-endian.
    public final void writeFixed32(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, 5);
        for (int i = 0; i < 4; i++) {
            buffer.write((value >>> (8 * i)) & 0xFF);
        }
    }

    // fixed64 / sfixed64 / double bits, little-endian.
    public final void writeFixed64(int fieldNumber, long value) throws IOException {
        writeTag(fieldNumber, 1);
        for (int i = 0; i < 8; i++) {
            buffer.write((int) ((value >>> (8 * i)) & 0xFF));
        }
    }

    public final void writeBytes(int fieldNumber, ByteString value) throws IOException {
        writeTag(fieldNumber, 2);
        byte[] bytes = value.toByteArray();
        writeVarint(bytes.length);
        buffer.write(bytes, 0, bytes.length);
    }

    // An embedded message: length-delimited, the body written by its schema through a writer of
    // its own so that the length is known first.
    public final void writeMessage(int fieldNumber, AbstractMessageLite value, Schema schema) throws IOException {
        CodedOutputStream body = new CodedOutputStream();
        schema.writeTo(value, new app.consent.TaggedWrapper(body));
        byte[] bytes = body.toByteArray();
        writeTag(fieldNumber, 2);
        writeVarint(bytes.length);
        buffer.write(bytes, 0, bytes.length);
    }

    private void writeVarint(long value) {
        while ((value & ~0x7FL) != 0) {
            buffer.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        buffer.write((int) value);
    }
}
