// Stands in for protobuf-lite's Internal: the null check used by the writers.
package com.google.protobuf;

public final class Internal {
    private Internal() {
    }

    public static <T> T checkNotNull(T reference, String name) {
        if (reference == null) {
            throw new NullPointerException(name);
        }
        return reference;
    }
}
