// Stands in for protobuf's well-known google.protobuf.Timestamp message:
// seconds = 1 (int64), nanos = 2 (int32); zero fields are not written.
package com.google.protobuf;

import java.io.IOException;

public final class Timestamp extends AbstractMessageLite {
    static final Schema SCHEMA = new Schema() {
        @Override
        public void writeTo(Object message, app.consent.TaggedWrapper writer) throws IOException {
            Timestamp timestamp = (Timestamp) message;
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

    public static MessageBuilder<Timestamp> newBuilder() {
        return new MessageBuilder<>(new Timestamp());
    }

    /**
     * In this stub these two public static setters change a built message in place, unlike
     * protobuf, whose Timestamp is immutable and set only through its Builder.
     */
    public static void setSeconds(Timestamp timestamp, long seconds) {
        timestamp.seconds = seconds;
    }

    public static void setNanos(Timestamp timestamp, int nanos) {
        timestamp.nanos = nanos;
    }

    public int getNanos() {
        return nanos;
    }

    @Override
    public Schema schema() {
        return SCHEMA;
    }
}
