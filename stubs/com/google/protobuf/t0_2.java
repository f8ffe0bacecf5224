// Stands in for protobuf-lite's Schema (obfuscated as t0_2): writes the fields of one message type
// through a Writer, which here is the coded output writer app.consent.TaggedWrapper (kind 19).
package com.google.protobuf;

import java.io.IOException;

public interface t0_2 {
    void h(Object message, app.consent.TaggedWrapper writer) throws IOException;
}
