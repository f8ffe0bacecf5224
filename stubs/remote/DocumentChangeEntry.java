// Stands in for Firestore's public DocumentChange: a document of a query snapshot and how it
// changed since the listener's previous snapshot, with its old and new positions.
package remote;

import changes.ChangeType;
import query.SnapshotResult;

public final class DocumentChangeEntry {

    public final ChangeType type;
    public final SnapshotResult document;
    public final int oldIndex;
    public final int newIndex;

    public DocumentChangeEntry(ChangeType type, SnapshotResult document, int oldIndex, int newIndex) {
        this.type = type;
        this.document = document;
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
    }

    public final ChangeType getType() {
        return type;
    }

    public final SnapshotResult getDocument() {
        return document;
    }
}
