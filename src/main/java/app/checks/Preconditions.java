/*
 * Returns value unchanged when it is not null, so a check can wrap an assignment; null throws
 * NullPointerException with a message such as "context must not be null".
 */
package app.checks;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return value;
    }
}
