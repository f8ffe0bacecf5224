// Stands in for the Realtime Database Repo's read runnables: mode 17 completes a TaskSource with
// the query's snapshot (Query.get()), any other mode hands the snapshot to a ValueListener.
package runnables;

import realtime.DatabaseFailure;
import realtime.Snapshot;
import realtime.ValueListener;
import remote.QuoteRequest;
import repo.RepoScheduler;
import tasks.TaskSource;

public final class QueryTask implements Runnable {

    public final RepoScheduler repo;
    public final QuoteRequest query;
    public final Object target;
    public final RepoScheduler scheduler;
    public final int mode;

    public QueryTask(RepoScheduler repo, QuoteRequest query, Object target, RepoScheduler scheduler, int mode) {
        this.repo = repo;
        this.query = query;
        this.target = target;
        this.scheduler = scheduler;
        this.mode = mode;
    }

    @Override
    public final void run() {
        Snapshot snapshot = null;
        Exception failure = null;
        try {
            snapshot = repo.getValue(query.spec);
        } catch (Exception e) {
            failure = e;
        }
        switch (mode) {
            case 17:
                TaskSource source = (TaskSource) target;
                if (failure != null) {
                    source.setException(failure);
                } else {
                    source.setResult(snapshot);
                }
                break;
            default:
                ValueListener listener = (ValueListener) target;
                if (failure != null) {
                    listener.onDataError(DatabaseFailure.fromException(failure));
                } else {
                    listener.onDataSnapshot(snapshot);
                }
                break;
        }
    }
}
