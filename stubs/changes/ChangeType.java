// Stands in for Firestore's DocumentViewChange.Type: how a document changed between two views.
package changes;

public enum ChangeType {
    REMOVED,
    ADDED,
    MODIFIED,
    METADATA
}
