// Stands in for Firestore's ViewSnapshot: a query's documents at one moment and the changes that
// led to them.
package query;

import java.util.Collections;
import java.util.List;

import remote.DocumentChangeEntry;

public final class ViewSnapshot {

    public final FirestoreQuery query;
    public final DocumentSet documents;
    public final List<DocumentChangeEntry> changes;

    public ViewSnapshot(FirestoreQuery query, DocumentSet documents, List<DocumentChangeEntry> changes) {
        this.query = query;
        this.documents = documents;
        this.changes = Collections.unmodifiableList(changes);
    }
}
