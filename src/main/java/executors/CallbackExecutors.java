package executors;

import java.util.concurrent.Executor;

/**
 * Where image request callbacks run: the main thread.
 */
public final class CallbackExecutors {
    public static final Executor defaultExecutor = com.bumptech.glide.util.Executors.mainThreadExecutor();

    private CallbackExecutors() {
    }
}
