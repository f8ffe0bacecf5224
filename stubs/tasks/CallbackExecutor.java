// Stands in for the executor type that Firebase callbacks are delivered on (TaskExecutors and the
// Firestore listener executors).
package tasks;

import java.util.concurrent.Executor;

public interface CallbackExecutor extends Executor {
}
