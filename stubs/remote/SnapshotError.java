// Stands in for FirebaseFirestoreException: why a Firestore read failed.
package remote;

public final class SnapshotError extends Exception {

    public SnapshotError(String message, Throwable cause) {
        super(message, cause);
    }
}
