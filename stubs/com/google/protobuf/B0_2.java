// Stands in for protobuf's well-known google.protobuf.Timestamp message (obfuscated as B0_2):
// seconds = 1 (int64), nanos = 2 (int32); zero fields are not written.
package com.google.protobuf;

import java.io.IOException;

public final class B0_2 extends b_2 {
    static final t0_2 SCHEMA = new t0_2() {
        @Override
        public void h(Object message, app.consent.TaggedWrapper writer) throws IOException {
            B0_2 timestamp = (B0_2) message;
            if (timestamp.seconds != 0) {
                writer.writeInt64(1, timestamp.seconds);
            }
            if (timestamp.nanos != 0) {
                writer.writeInt32(2, timestamp.nanos);
            }
        }
    };

    private long seconds;
    private int nanos;

    public static D_2 B() {
        return new D_2(new B0_2());
    }

    public static void w(B0_2 timestamp, long seconds) {
        timestamp.seconds = seconds;
    }

    public static void x(B0_2 timestamp, int nanos) {
        timestamp.nanos = nanos;
    }

    public int getNanos() {
        return nanos;
    }

    @Override
    public t0_2 schema() {
        return SCHEMA;
    }
}
