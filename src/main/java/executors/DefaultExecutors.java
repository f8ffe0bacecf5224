/*
 * Exposes the post method of one main-looper Handler as a CallbackExecutor, so each callback
 * handed to CALLBACK runs later on the main thread.
 */
package executors;

import android.os.Handler;
import android.os.Looper;

import tasks.CallbackExecutor;

/**
 * Where data listener callbacks are delivered by default: the main thread.
 */
public final class DefaultExecutors {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static final CallbackExecutor CALLBACK = MAIN::post;

    private DefaultExecutors() {
    }
}
