// Stands in for the Realtime Database's DatabaseError.
package realtime;

/**
 * Unlike Firebase's DatabaseError, this stub carries no error code.
 */
public final class DatabaseFailure {

    public final String message;
    public final String details;

    public DatabaseFailure(String message, String details) {
        this.message = message;
        this.details = details;
    }

    public static DatabaseFailure fromException(Throwable e) {
        return new DatabaseFailure("An unknown error occurred", String.valueOf(e));
    }

    public final RuntimeException toException() {
        return new RuntimeException("Firebase Database error: " + message + " (" + details + ")");
    }

    @Override
    public final String toString() {
        return "DatabaseError: " + message;
    }
}
