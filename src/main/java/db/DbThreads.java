/*
 * A cached pool: each task gets an idle thread or a new one, so tasks here run in parallel with no
 * order between them.
 */
package db;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared background threads for database work that must not wait on the UI (HTTP fetches,
 * queuing copies).
 */
public final class DbThreads {

    public static final ExecutorService pool = Executors.newCachedThreadPool();

    private DbThreads() {
    }

    public static void run(Runnable runnable) {
        pool.execute(runnable);
    }
}
