// Stands in for Firestore's FieldValue.DeleteFieldValue (the FieldValue.delete() sentinel).
package firestoreapi;

public final class DeleteFieldValue extends FieldValue {
    static final DeleteFieldValue INSTANCE = new DeleteFieldValue();

    @Override
    public String getMethodName() {
        return "FieldValue.delete";
    }
}
