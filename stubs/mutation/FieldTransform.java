// Stands in for Firestore's FieldTransform: a transform operation applied to one field path.
package mutation;

import model.FieldPath;

public final class FieldTransform {
    public final FieldPath fieldPath;
    public final ServerTimestampOperation operation;

    public FieldTransform(FieldPath fieldPath, ServerTimestampOperation operation) {
        this.fieldPath = fieldPath;
        this.operation = operation;
    }
}
