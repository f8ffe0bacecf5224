// Stands in for Firestore's util.Assert: hard assertions that throw when the code reaches a state it
// should never be in.
package com.google.firebase.firestore.util;

public final class Assert {
    private Assert() {
    }

    /**
     * Throws when the condition does not hold.
     */
    public static void hardAssert(boolean condition, String message) {
        if (!condition) {
            // Throws IllegalStateException here, while Firestore's hardAssert throws
            // AssertionError.
            throw new IllegalStateException("INTERNAL ASSERTION FAILED: " + message);
        }
    }

    /**
     * Always throws, with the formatted message.
     */
    public static AssertionError fail(String format, Object... args) {
        throw new AssertionError("INTERNAL ASSERTION FAILED: " + String.format(format, args));
    }
}
