// Stands in for Firestore's Query / CollectionReference: a collection with filters and a limit, run
// against <facts.data.dir>/firestore/<collection>.json; results are in document id order (the
// default order, the only one the app asks for). Each call returns a new query.
package query;

import android.app.Activity;

import com.google.firebase.firestore.FirebaseFirestore;

import app.dispatch.CallbackDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import filter.FilterOperator;
import listen.ListenOptions;
import remote.QuerySnapshotResult;
import remote.SnapshotError;
import remote.SnapshotListener;
import tasks.CallbackExecutor;
import tasks.ResultTask;
import tasks.TaskSource;

public final class FirestoreQuery {

    public final FirebaseFirestore firestore;
    public final String collection;
    public final List<FieldFilter> filters;
    /** -1 when there is no limit. */
    public final long limit;

    public FirestoreQuery(FirebaseFirestore firestore, String collection, List<FieldFilter> filters, long limit) {
        this.firestore = firestore;
        this.collection = collection;
        this.filters = Collections.unmodifiableList(filters);
        this.limit = limit;
    }

    /** Documents whose field equals the value. */
    public final FirestoreQuery whereMatches(Object value, String field) {
        return where(new FieldFilter(FieldPathRef.of(field), FilterOperator.EQUAL, value));
    }

    /** The value is parsed as Firestore parses query values, so unsupported values throw here. */
    public final FirestoreQuery where(FieldFilter filter) {
        new CallbackDispatcher(firestore.databaseId).buildParsedData(filter.value, filter.operator == FilterOperator.IN);
        List<FieldFilter> all = new ArrayList<>(filters);
        all.add(filter);
        return new FirestoreQuery(firestore, collection, all, limit);
    }

    /** Orders by document id, ascending: the order every query here has. */
    public final FirestoreQuery defaultOrder() {
        return this;
    }

    public final FirestoreQuery limit(long count) {
        if (count <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + count + ") is invalid. Limit must be positive.");
        }
        return new FirestoreQuery(firestore, collection, filters, count);
    }

    /** Reads once; the task's result is a QuerySnapshotResult, its failure a SnapshotError. */
    public final ResultTask fetch() {
        TaskSource source = new TaskSource();
        try {
            // The result is set before fetch() returns, so the task is already complete, unlike
            // Firestore's get(), which completes later.
            source.setResult(QuerySnapshotResult.firstSnapshot(run()));
        } catch (Exception e) {
            source.setException(new SnapshotError("Failed to get documents: " + e, e));
        }
        return source.task;
    }

    /**
     * Registers a snapshot listener: the listener gets one snapshot through the executor, unless
     * the activity it is scoped to has been destroyed by then.
     */
    public final void listen(CallbackExecutor executor, ListenOptions options, final Activity activity,
                             final SnapshotListener listener) {
        final FirestoreQuery query = this;
        // Only this one snapshot is ever delivered, and later changes to the data file reach no
        // listener, unlike a Firestore listener, which gets a new snapshot on each change until it
        // is removed.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity.isDestroyed()) {
                    return;
                }
                QuerySnapshotResult result;
                try {
                    result = QuerySnapshotResult.firstSnapshot(query.run());
                } catch (Exception e) {
                    listener.onEvent(null, new SnapshotError("Listen failed: " + e, e));
                    return;
                }
                listener.onEvent(result, null);
            }
        });
    }

    /** The matching documents, filtered, ordered by id and limited. */
    public final List<SnapshotResult> run() throws Exception {
        List<SnapshotResult> matched = new ArrayList<>();
        for (SnapshotResult document : firestore.readCollection(collection)) {
            boolean keep = true;
            for (FieldFilter filter : filters) {
                keep = keep && filter.matches(document);
            }
            if (keep) {
                matched.add(document);
            }
        }
        Collections.sort(matched, (a, b) -> a.id.compareTo(b.id));
        return limit >= 0 && matched.size() > limit ? matched.subList(0, (int) limit) : matched;
    }

    /** Firestore's equality: numbers are equal by value (a whole 1 equals 1.0), other values by equals(). */
    public static boolean valuesEqual(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (isWhole(a) && isWhole(b)) {
                return ((Number) a).longValue() == ((Number) b).longValue();
            }
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    private static boolean isWhole(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }
}
