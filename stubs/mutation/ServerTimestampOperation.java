// Stands in for Firestore's ServerTimestampOperation: the transform that sets a field to the
// commit time on the server.
package mutation;

public final class ServerTimestampOperation {
    public static final ServerTimestampOperation sharedInstance = new ServerTimestampOperation();

    private ServerTimestampOperation() {
    }
}
