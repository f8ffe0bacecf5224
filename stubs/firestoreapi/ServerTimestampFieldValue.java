// Stands in for Firestore's FieldValue.ServerTimestampFieldValue (the FieldValue.serverTimestamp()
// sentinel).
package firestoreapi;

public final class ServerTimestampFieldValue extends FieldValue {
    static final ServerTimestampFieldValue INSTANCE = new ServerTimestampFieldValue();

    @Override
    public String getMethodName() {
        return "FieldValue.serverTimestamp";
    }
}
