package threading;

import java.util.concurrent.Executor;

/**
 * Runs a callback on the calling thread.
 */
public final class DirectExecutors {
    public static final Executor DIRECT = com.bumptech.glide.util.Executors.directExecutor();

    private DirectExecutors() {
    }
}
