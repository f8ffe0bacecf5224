// Stands in for Firestore's model.Document: a read-only view of a document held in a view or
// cache.
package model;

public interface Document {
    DocumentKey getKey();
}
