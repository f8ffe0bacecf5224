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
    public final boolean equals(Object o) {
        if (!(o instanceof DocumentChange)) {
            return false;
        }
        DocumentChange other = (DocumentChange) o;
        return type == other.type && document.equals(other.document);
    }

    @Override
    public final int hashCode() {
        return (type.hashCode() + 61) * 31 + document.hashCode();
    }

    @Override
    public final String toString() {
        return "DocumentViewChange(" + document + "," + type + ")";
    }
}
