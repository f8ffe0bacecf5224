// Stands in for Firestore's DocumentViewChange: one document and how it changed in a view.
package changes;

import model.Document;

public final class DocumentChange {

    public final ChangeType type;
    public final Document document;

    public DocumentChange(ChangeType type, Document document) {
        this.type = type;
        this.document = document;
    }

    @Override
    public final String toString() {
        return "DocumentViewChange(" + document + "," + type + ")";
    }
}
