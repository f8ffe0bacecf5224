// Stands in for Firestore's FieldFilter: a field, an operator and a value a document must match.
package query;

import filter.FilterOperator;

import java.util.List;

public final class FieldFilter {

    public final FieldPathRef field;
    public final FilterOperator operator;
    public final Object value;

    public FieldFilter(FieldPathRef field, FilterOperator operator, Object value) {
        if (operator == FilterOperator.IN && (!(value instanceof List) || ((List<?>) value).isEmpty())) {
            throw new IllegalArgumentException("Invalid Query. A non-empty array is required for 'in' filters.");
        }
        this.field = field;
        this.operator = operator;
        this.value = value;
    }

    public final boolean matches(SnapshotResult document) {
        Object actual = document.valueAt(field);
        if (actual == SnapshotResult.MISSING) {
            return false;
        }
        switch (operator) {
            case IN:
                for (Object candidate : (List<?>) value) {
                    if (FirestoreQuery.valuesEqual(actual, candidate)) {
                        return true;
                    }
                }
                return false;
            // Every operator other than IN is matched as equality here, whereas Firestore's
            // FieldFilter compares the values by its operator.
            default:
                return FirestoreQuery.valuesEqual(actual, value);
        }
    }
}
