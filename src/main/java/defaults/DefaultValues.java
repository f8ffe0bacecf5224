/*
 * EMPTY is a unique object, so a check against it works by identity.
 */
package defaults;

/**
 * The placeholder target of callbacks built without one.
 */
public final class DefaultValues {
    public static final Object EMPTY = new Object();

    private DefaultValues() {
    }
}
