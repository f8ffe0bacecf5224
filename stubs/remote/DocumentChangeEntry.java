// Stands in for Firestore's public DocumentChange: a document of a query snapshot that changed
// since the listener's previous snapshot.
package remote;

import query.SnapshotResult;

public final class DocumentChangeEntry {

    public final SnapshotResult document;

    public DocumentChangeEntry(SnapshotResult document) {
        this.document = document;
    }
}
