package contextsupport;

/**
 * Guards work on the app's directories.
 */
public final class ContextLock {
    public static final Object lock = new Object();

    private ContextLock() {
    }
}
