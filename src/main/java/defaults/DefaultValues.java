package defaults;

/**
 * The placeholder target of callbacks built without one.
 */
public final class DefaultValues {
    public static final Object EMPTY = new Object() {
        @Override
        public String toString() {
            return "EMPTY";
        }
    };

    private DefaultValues() {
    }
}
