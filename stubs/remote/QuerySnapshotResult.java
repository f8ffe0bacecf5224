// Stands in for Firestore's QuerySnapshot: the documents a query matched, in query order, and the
// changes against the previous snapshot (all ADDED for a first snapshot or a one-time read).
package remote;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import changes.ChangeType;
import query.DocumentSet;
import query.FirestoreQuery;
import query.SnapshotResult;
import query.ViewSnapshot;

public final class QuerySnapshotResult implements Iterable<SnapshotResult> {

    public final FirestoreQuery query;
    public final ViewSnapshot snapshot;

    public QuerySnapshotResult(FirestoreQuery query, ViewSnapshot snapshot) {
        this.query = query;
        this.snapshot = snapshot;
    }

    /** A first snapshot of the documents: each one is a change of type ADDED. */
    public static QuerySnapshotResult firstSnapshot(FirestoreQuery query, List<SnapshotResult> documents) {
        List<DocumentChangeEntry> changes = new ArrayList<>();
        for (int i = 0; i < documents.size(); i++) {
            changes.add(new DocumentChangeEntry(ChangeType.ADDED, documents.get(i), -1, i));
        }
        return new QuerySnapshotResult(query, new ViewSnapshot(query, new DocumentSet(documents), changes));
    }

    public final List<SnapshotResult> getDocuments() {
        return new ArrayList<>(snapshot.documents.entries);
    }

    public final List<DocumentChangeEntry> getChanges() {
        return new ArrayList<>(snapshot.changes);
    }

    /** The documents mapped to a model class, in order. */
    public final <T> List<T> toObjects(Class<T> cls) {
        List<T> objects = new ArrayList<>();
        for (SnapshotResult document : snapshot.documents.entries) {
            objects.add(document.toObject(cls));
        }
        return objects;
    }

    public final int size() {
        return snapshot.documents.entries.size();
    }

    public final boolean isEmpty() {
        return snapshot.documents.entries.isEmpty();
    }

    @Override
    public final Iterator<SnapshotResult> iterator() {
        return snapshot.documents.entries.iterator();
    }
}
