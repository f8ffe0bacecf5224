// Stands in for the obfuscated Play-services helper the code reaches as Eu: Firestore-style
// hard assertions and null checks, and hiding a view.
package com.google.android.gms.internal.ads;

import android.view.View;

public final class Eu {
    private Eu() {
    }

    /**
     * Hides the view (GONE).
     */
    public static void a0(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Throws when the condition does not hold.
     */
    public static void B(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException("INTERNAL ASSERTION FAILED: " + message);
        }
    }

    /**
     * Always throws, with the formatted message.
     */
    public static AssertionError o(String format, Object... args) {
        throw new AssertionError("INTERNAL ASSERTION FAILED: " + String.format(format, args));
    }

    public static <T> T O0(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
