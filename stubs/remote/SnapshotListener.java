// Stands in for Firestore's EventListener: gets a QuerySnapshotResult, or null and the error.
package remote;

public interface SnapshotListener {
    void onEvent(Object result, SnapshotError error);
}
