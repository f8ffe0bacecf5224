// Stands in for FirebaseFirestoreException: why a Firestore read failed.
package remote;

public final class SnapshotError extends Exception {

    public static final String UNAVAILABLE = "UNAVAILABLE";
    public static final String INTERNAL = "INTERNAL";

    public final String code;

    public SnapshotError(String message, String code, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public final String getCode() {
        return code;
    }
}
