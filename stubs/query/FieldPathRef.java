// Stands in for Firestore's FieldPath: a dotted path into a document's fields.
package query;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FieldPathRef {

    public final List<String> segments;

    private FieldPathRef(List<String> segments) {
        this.segments = segments;
    }

    public static FieldPathRef of(String path) {
        // Unlike Firestore's FieldPath, this check lets through the reserved characters ~ * / [ ],
        // which Firestore rejects.
        if (path == null || path.isEmpty() || path.startsWith(".") || path.endsWith(".") || path.contains("..")) {
            throw new IllegalArgumentException("Invalid field path (" + path + "). Paths must not be empty, begin with '.', end with '.', or contain '..'");
        }
        return new FieldPathRef(Collections.unmodifiableList(Arrays.asList(path.split("\\."))));
    }
}
