// Stands in for Firestore's Query / CollectionReference: a collection with filters, an order, a
// cursor and a limit, run against <facts.data.dir>/firestore/<collection>.json. Each call returns
// a new query.
package query;

import android.app.Activity;

import com.google.firebase.firestore.FirebaseFirestore;

import app.dispatch.CallbackDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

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
    /** Null for the default order (by document id). */
    public final FieldPathRef orderField;
    public final boolean descending;
    public final SnapshotResult startAfter;
    /** -1 when there is no limit. */
    public final long limit;

    public FirestoreQuery(FirebaseFirestore firestore, String collection, List<FieldFilter> filters,
                          FieldPathRef orderField, boolean descending, SnapshotResult startAfter, long limit) {
        this.firestore = firestore;
        this.collection = collection;
        this.filters = Collections.unmodifiableList(filters);
        this.orderField = orderField;
        this.descending = descending;
        this.startAfter = startAfter;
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
        return new FirestoreQuery(firestore, collection, all, orderField, descending, startAfter, limit);
    }

    /** Orders by document id, ascending. */
    public final FirestoreQuery defaultOrder() {
        return new FirestoreQuery(firestore, collection, filters, FieldPathRef.documentId(), false, startAfter, limit);
    }

    public final FirestoreQuery orderBy(String field, boolean descending) {
        return new FirestoreQuery(firestore, collection, filters, FieldPathRef.of(field), descending, startAfter, limit);
    }

    /** Starts after the given document, in this query's order. */
    public final FirestoreQuery startAfter(SnapshotResult document) {
        return new FirestoreQuery(firestore, collection, filters, orderField, descending, document, limit);
    }

    public final FirestoreQuery limit(long count) {
        if (count <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + count + ") is invalid. Limit must be positive.");
        }
        return new FirestoreQuery(firestore, collection, filters, orderField, descending, startAfter, count);
    }

    /** Reads once; the task's result is a QuerySnapshotResult, its failure a SnapshotError. */
    public final ResultTask fetch() {
        TaskSource source = new TaskSource();
        try {
            source.setResult(QuerySnapshotResult.firstSnapshot(this, run()));
        } catch (Exception e) {
            source.setException(new SnapshotError("Failed to get documents: " + e, SnapshotError.UNAVAILABLE, e));
        }
        return source.task;
    }

    /** Reads one document by id; the task's result is a SnapshotResult, which may not exist. */
    public final ResultTask fetchDocument(String id) {
        TaskSource source = new TaskSource();
        try {
            SnapshotResult found = new SnapshotResult(id, null);
            for (SnapshotResult document : firestore.readCollection(collection)) {
                if (document.id.equals(id)) {
                    found = document;
                }
            }
            source.setResult(found);
        } catch (Exception e) {
            source.setException(new SnapshotError("Failed to get document: " + e, SnapshotError.UNAVAILABLE, e));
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
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity.isDestroyed()) {
                    return;
                }
                QuerySnapshotResult result;
                try {
                    result = QuerySnapshotResult.firstSnapshot(query, query.run());
                } catch (Exception e) {
                    listener.onEvent(null, new SnapshotError("Listen failed: " + e, SnapshotError.UNAVAILABLE, e));
                    return;
                }
                listener.onEvent(result, null);
            }
        });
    }

    /** The matching documents, filtered, ordered, after the cursor and limited. */
    public final List<SnapshotResult> run() throws Exception {
        List<SnapshotResult> matched = new ArrayList<>();
        for (SnapshotResult document : firestore.readCollection(collection)) {
            boolean keep = orderField == null || document.valueAt(orderField) != SnapshotResult.MISSING;
            for (FieldFilter filter : filters) {
                keep = keep && filter.matches(document);
            }
            if (keep) {
                matched.add(document);
            }
        }
        Comparator<SnapshotResult> order = new Comparator<SnapshotResult>() {
            @Override
            public int compare(SnapshotResult a, SnapshotResult b) {
                return compareInOrder(a, b);
            }
        };
        Collections.sort(matched, order);
        List<SnapshotResult> result = new ArrayList<>();
        for (SnapshotResult document : matched) {
            if (startAfter != null && compareInOrder(document, startAfter) <= 0) {
                continue;
            }
            if (limit >= 0 && result.size() >= limit) {
                break;
            }
            result.add(document);
        }
        return result;
    }

    final int compareInOrder(SnapshotResult a, SnapshotResult b) {
        int c = 0;
        if (orderField != null && !orderField.isDocumentId()) {
            c = compareValues(a.valueAt(orderField), b.valueAt(orderField));
        }
        if (c == 0) {
            c = a.id.compareTo(b.id);
        }
        return descending ? -c : c;
    }

    /**
     * Firestore's value order: null, booleans, numbers (whole and decimal compare by value),
     * strings, arrays (element by element), maps; equal values compare as 0.
     */
    public static int compareValues(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        switch (rankA) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (isWhole(a) && isWhole(b)) {
                    return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
                }
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((String) a).compareTo((String) b);
            case 4: {
                List<?> la = (List<?>) a;
                List<?> lb = (List<?>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compareValues(la.get(i), lb.get(i));
                    if (c != 0) {
                        return c;
                    }
                }
                return Integer.compare(la.size(), lb.size());
            }
            case 5: {
                Map<?, ?> ma = (Map<?, ?>) a;
                Map<?, ?> mb = (Map<?, ?>) b;
                if (ma.equals(mb)) {
                    return 0;
                }
                return ma.toString().compareTo(mb.toString()) < 0 ? -1 : 1;
            }
            default:
                if (a == b || a.equals(b)) {
                    return 0;
                }
                return a.toString().compareTo(b.toString()) < 0 ? -1 : 1;
        }
    }

    private static boolean isWhole(Object n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }

    private static int rank(Object value) {
        if (value == null || value == SnapshotResult.MISSING) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof String) {
            return 3;
        }
        if (value instanceof List) {
            return 4;
        }
        if (value instanceof Map) {
            return 5;
        }
        return 6;
    }
}
