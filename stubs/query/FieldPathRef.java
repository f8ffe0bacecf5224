// Stands in for Firestore's FieldPath: a dotted path into a document's fields; "__name__" is the
// document id.
package query;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FieldPathRef {

    public static final String DOCUMENT_ID = "__name__";

    public final List<String> segments;

    private FieldPathRef(List<String> segments) {
        this.segments = segments;
    }

    public static FieldPathRef of(String path) {
        if (path == null || path.isEmpty() || path.startsWith(".") || path.endsWith(".") || path.contains("..")) {
            throw new IllegalArgumentException("Invalid field path (" + path + "). Paths must not be empty, begin with '.', end with '.', or contain '..'");
        }
        return new FieldPathRef(Collections.unmodifiableList(Arrays.asList(path.split("\\."))));
    }

    public static FieldPathRef documentId() {
        return of(DOCUMENT_ID);
    }

    public final boolean isDocumentId() {
        return segments.size() == 1 && DOCUMENT_ID.equals(segments.get(0));
    }

    public final String canonicalString() {
        return String.join(".", segments);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof FieldPathRef && segments.equals(((FieldPathRef) o).segments);
    }

    @Override
    public final int hashCode() {
        return segments.hashCode();
    }

    @Override
    public final String toString() {
        return canonicalString();
    }
}
