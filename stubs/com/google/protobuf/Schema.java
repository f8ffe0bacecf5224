// Stands in for protobuf-lite's Schema: writes the fields of one message type
// through a Writer, which here is the coded output writer app.consent.TaggedWrapper (kind 19).
package com.google.protobuf;

import java.io.IOException;

public interface Schema {
    void writeTo(Object message, app.consent.TaggedWrapper writer) throws IOException;
}
