// Stands in for protobuf-lite's AbstractMessageLite (obfuscated as b_2): a message that knows its
// schema and can be copied by its builder (D_2) and serialized to wire bytes.
package com.google.protobuf;

import java.io.IOException;

public abstract class b_2 implements Cloneable {
    public abstract t0_2 schema();

    // A shallow copy; builders copy before changing a message that was already built.
    public b_2 copy() {
        try {
            return (b_2) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public final byte[] toByteArray() {
        t_2 output = new t_2();
        app.consent.TaggedWrapper writer = new app.consent.TaggedWrapper(output);
        try {
            schema().h(this, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Serializing to a byte array threw an IOException", e);
        }
        return output.toByteArray();
    }
}
