// Stands in for Firestore's DocumentSet: the documents of a view, in query order.
package query;

import java.util.Collections;
import java.util.List;

public final class DocumentSet {

    public final List<SnapshotResult> entries;

    public DocumentSet(List<SnapshotResult> entries) {
        // Entries keep the order they are given in, whereas Firestore's DocumentSet keeps its
        // documents sorted by a comparator.
        this.entries = Collections.unmodifiableList(entries);
    }
}
