// Stands in for Firestore's model.MutableDocument: a document key with its field values.
package model;

import firestoreproto.ProtoMapValue;

public final class MutableDocument implements Document {
    public final DocumentKey key;
    public final ProtoMapValue value;

    public MutableDocument(DocumentKey key, ProtoMapValue value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public DocumentKey getKey() {
        return key;
    }

    @Override
    public String toString() {
        return "Document{key=" + key + ", value=" + value + "}";
    }
}
