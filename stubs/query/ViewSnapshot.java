// Stands in for Firestore's ViewSnapshot: a query's documents at one moment and the changes that
// led to them.
package query;

import java.util.Collections;
import java.util.List;

import remote.DocumentChangeEntry;

public final class ViewSnapshot {

    public final DocumentSet documents;
    public final List<DocumentChangeEntry> changes;

    public ViewSnapshot(DocumentSet documents, List<DocumentChangeEntry> changes) {
        this.documents = documents;
        this.changes = Collections.unmodifiableList(changes);
    }
}
