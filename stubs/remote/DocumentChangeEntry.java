// Stands in for Firestore's public DocumentChange: a document of a query snapshot that changed
// since the listener's previous snapshot, and how it changed.
package remote;

import query.SnapshotResult;

public final class DocumentChangeEntry {

    /** Added to the query's results, modified in them, or removed from them. */
    public enum Type { ADDED, MODIFIED, REMOVED }

    public final Type type;
    public final SnapshotResult document;

    public DocumentChangeEntry(Type type, SnapshotResult document) {
        this.type = type;
        this.document = document;
    }
}
