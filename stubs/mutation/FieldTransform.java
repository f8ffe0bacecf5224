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

    @Override
    public boolean equals(Object o) {
        return o instanceof FieldTransform && fieldPath.equals(((FieldTransform) o).fieldPath)
                && operation == ((FieldTransform) o).operation;
    }

    @Override
    public int hashCode() {
        return fieldPath.hashCode() * 31 + operation.hashCode();
    }
}
