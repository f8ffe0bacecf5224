// Stands in for the Realtime Database's DatabaseReference and Query: a path into the tree with
// optional start and limit; children are always in key order (see RepoScheduler.toTree). Each call returns a new request; the data is read when a
// listener is enqueued (or a QueryTask runs it).
package remote;

import realtime.ValueListener;
import repo.RepoScheduler;
import runnables.QueryTask;
import specs.QuerySpecification;

public final class QuoteRequest {

    public final RepoScheduler repo;
    public final QuerySpecification spec;

    public QuoteRequest(RepoScheduler repo, QuerySpecification spec) {
        this.repo = repo;
        this.spec = spec;
    }

    public final QuoteRequest child(String path) {
        return new QuoteRequest(repo, QuerySpecification.forPath(spec.path + "/" + path));
    }

    public final QuoteRequest orderByKey() {
        return this;
    }

    public final QuoteRequest startAt(double value) {
        // A numeric start is accepted after orderByKey() here, whereas the Realtime Database's
        // Query throws and asks for startAt(String) with orderByKey().
        return new QuoteRequest(repo, spec.withStart(value));
    }

    public final QuoteRequest limitToFirst(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer!");
        }
        return new QuoteRequest(repo, spec.withLimit(limit, true));
    }

    public final QuoteRequest limitToLast(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer!");
        }
        return new QuoteRequest(repo, spec.withLimit(limit, false));
    }

    /** Reads the data once and hands the snapshot (or the failure) to the listener on the main looper. */
    public final void enqueue(ValueListener listener) {
        repo.schedule(new QueryTask(repo, this, listener, repo, 0));
    }
}
