// Stands in for Firestore's public FieldValue: sentinels written in set()/update() data that are
// turned into field-mask entries or transforms instead of values.
package firestoreapi;

public abstract class FieldValue {
    FieldValue() {
    }

    public static FieldValue delete() {
        return DeleteFieldValue.INSTANCE;
    }

    public static FieldValue serverTimestamp() {
        return ServerTimestampFieldValue.INSTANCE;
    }

    public abstract String getMethodName();
}
