// Stands in for protobuf-lite's Internal (obfuscated as M_2): the null check used by the writers.
package com.google.protobuf;

public final class M_2 {
    private M_2() {
    }

    public static <T> T a(T reference, String name) {
        if (reference == null) {
            throw new NullPointerException(name);
        }
        return reference;
    }
}
