// Stands in for Firestore's QuerySnapshot: the documents a query matched, in query order, and the
// changes against the previous snapshot (every document, for a first snapshot or a one-time read).
package remote;

import java.util.ArrayList;
import java.util.List;

import query.DocumentSet;
import query.SnapshotResult;
import query.ViewSnapshot;

public final class QuerySnapshotResult {

    public final ViewSnapshot snapshot;

    public QuerySnapshotResult(ViewSnapshot snapshot) {
        this.snapshot = snapshot;
    }

    /** A first snapshot of the documents: each one is a change (an addition). */
    public static QuerySnapshotResult firstSnapshot(List<SnapshotResult> documents) {
        List<DocumentChangeEntry> changes = new ArrayList<>();
        for (SnapshotResult document : documents) {
            changes.add(new DocumentChangeEntry(DocumentChangeEntry.Type.ADDED, document));
        }
        return new QuerySnapshotResult(new ViewSnapshot(new DocumentSet(documents), changes));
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
}
