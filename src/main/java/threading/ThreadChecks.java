package threading;

public final class ThreadChecks {
    private ThreadChecks() {
    }

    /**
     * Throws IllegalArgumentException off the main thread.
     */
    public static void assertMainThread() {
        com.bumptech.glide.util.Util.assertMainThread();
    }
}
