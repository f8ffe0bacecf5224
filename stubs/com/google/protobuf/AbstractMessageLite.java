// Stands in for protobuf-lite's AbstractMessageLite: a message that knows its
// schema and can be copied by its builder (MessageBuilder) and serialized to wire bytes.
package com.google.protobuf;

import java.io.IOException;

public abstract class AbstractMessageLite implements Cloneable {
    public abstract Schema schema();

    // A shallow copy; builders copy before changing a message that was already built.
    public AbstractMessageLite copy() {
        try {
            // A shallow clone; the library's builders create a new instance and merge the fields
            // into it instead.
            return (AbstractMessageLite) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public final byte[] toByteArray() {
        CodedOutputStream output = new CodedOutputStream();
        app.consent.TaggedWrapper writer = new app.consent.TaggedWrapper(output);
        try {
            schema().writeTo(this, writer);
        } catch (IOException e) {
            throw new IllegalStateException("Serializing to a byte array threw an IOException", e);
        }
        return output.toByteArray();
    }
}
