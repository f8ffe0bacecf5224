// Stands in for Firestore's FieldFilter.Operator (the operators this app queries with).
package filter;

public enum FilterOperator {
    EQUAL("=="),
    IN("in");

    public final String text;

    FilterOperator(String text) {
        this.text = text;
    }

    @Override
    public final String toString() {
        return text;
    }
}
