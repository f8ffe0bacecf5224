// Stands in for protobuf-lite's CodedOutputStream (obfuscated as t_2): writes tags and values in
// the protobuf wire format into a growing buffer. c is the Writer registered on it
// (app.consent.TaggedWrapper kind 19), through which message and group bodies are written.
package com.google.protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class t_2 {
    public app.consent.TaggedWrapper c;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public final byte[] toByteArray() {
        return buffer.toByteArray();
    }

    // Tag: field number shifted left by 3, or'ed with the wire type.
    public final void G0(int fieldNumber, int wireType) throws IOException {
        writeVarint(((long) ((fieldNumber << 3) | wireType)) & 0xFFFFFFFFL);
    }

    // int32 / enum: negative values are sign-extended to ten bytes.
    public final void A0(int fieldNumber, int value) throws IOException {
        G0(fieldNumber, 0);
        writeVarint((long) value);
    }

    // uint32: the 32 bits read as unsigned.
    public final void H0(int fieldNumber, int value) throws IOException {
        G0(fieldNumber, 0);
        writeVarint(((long) value) & 0xFFFFFFFFL);
    }

    // int64 / uint64.
    public final void J0(int fieldNumber, long value) throws IOException {
        G0(fieldNumber, 0);
        writeVarint(value);
    }

    public final void s0(int fieldNumber, boolean value) throws IOException {
        G0(fieldNumber, 0);
        buffer.write(value ? 1 : 0);
    }

    // fixed32 / sfixed32 / float bits, little-endian.
    public final void w0(int fieldNumber, int value) throws IOException {
        G0(fieldNumber, 5);
        for (int i = 0; i < 4; i++) {
            buffer.write((value >>> (8 * i)) & 0xFF);
        }
    }

    // fixed64 / sfixed64 / double bits, little-endian.
    public final void y0(int fieldNumber, long value) throws IOException {
        G0(fieldNumber, 1);
        for (int i = 0; i < 8; i++) {
            buffer.write((int) ((value >>> (8 * i)) & 0xFF));
        }
    }

    public final void u0(int fieldNumber, ByteString value) throws IOException {
        G0(fieldNumber, 2);
        byte[] bytes = value.toByteArray();
        writeVarint(bytes.length);
        buffer.write(bytes, 0, bytes.length);
    }

    // An embedded message: length-delimited, the body written by its schema through a writer of
    // its own so that the length is known first.
    public final void C0(int fieldNumber, b_2 value, t0_2 schema) throws IOException {
        t_2 body = new t_2();
        schema.h(value, new app.consent.TaggedWrapper(body));
        byte[] bytes = body.toByteArray();
        G0(fieldNumber, 2);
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
