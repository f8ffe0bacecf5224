// Stands in for the Realtime Database's DatabaseError.
package realtime;

public final class DatabaseFailure {

    public static final int UNKNOWN_ERROR = -999;

    public final int code;
    public final String message;
    public final String details;

    public DatabaseFailure(int code, String message, String details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }

    public static DatabaseFailure fromException(Throwable e) {
        return new DatabaseFailure(UNKNOWN_ERROR, "An unknown error occurred", String.valueOf(e));
    }

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    public final String getDetails() {
        return details;
    }

    public final RuntimeException toException() {
        return new RuntimeException("Firebase Database error: " + message + " (" + details + ")");
    }

    @Override
    public final String toString() {
        return "DatabaseError: " + message;
    }
}
