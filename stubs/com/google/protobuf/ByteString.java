// Stands in for protobuf-lite's com.google.protobuf.ByteString: an immutable byte sequence that is
// either a flat literal or a RopeByteString (see RopeByteString); the rope balancer is
// app.dispatch.CallbackDispatcher mode 15 (pushByteString).
package com.google.protobuf;

import java.util.Arrays;

public abstract class ByteString {
    public static ByteString copyFrom(byte[] bytes) {
        return new LiteralByteString(bytes.clone());
    }

    public abstract int size();

    // Literal strings are always balanced; ropes check their depth against their length.
    public abstract boolean isBalanced();

    public abstract int getTreeDepth();

    // Copies size() bytes into target starting at offset.
    public abstract void copyTo(byte[] target, int offset);

    public final byte[] toByteArray() {
        byte[] bytes = new byte[size()];
        copyTo(bytes, 0);
        return bytes;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof ByteString && Arrays.equals(toByteArray(), ((ByteString) other).toByteArray());
    }

    @Override
    public final int hashCode() {
        // Uses Arrays.hashCode, not protobuf's cached hash seeded with the length, so hash values
        // differ from the library's.
        return Arrays.hashCode(toByteArray());
    }

    static final class LiteralByteString extends ByteString {
        final byte[] bytes;

        LiteralByteString(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public int size() {
            return bytes.length;
        }

        @Override
        public boolean isBalanced() {
            return true;
        }

        @Override
        public int getTreeDepth() {
            return 0;
        }

        @Override
        public void copyTo(byte[] target, int offset) {
            System.arraycopy(bytes, 0, target, offset, bytes.length);
        }
    }
}
