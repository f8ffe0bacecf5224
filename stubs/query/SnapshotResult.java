// Stands in for Firestore's DocumentSnapshot / QueryDocumentSnapshot: a document id and its fields,
// mapped to a model class by field names on request.
package query;

import remote.ModelMapper;

import java.util.Map;

public final class SnapshotResult {

    /** Marks a field that a document does not have, as opposed to one holding null. */
    public static final Object MISSING = new Object();

    public final String id;
    /** Null when the document does not exist. */
    public final Map<String, Object> data;

    public SnapshotResult(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public final String getId() {
        return id;
    }

    public final boolean exists() {
        return data != null;
    }

    public final Map<String, Object> getData() {
        return data;
    }

    /** The value at a dotted field path, or null when there is none. */
    public final Object get(String field) {
        Object value = valueAt(FieldPathRef.of(field));
        return value == MISSING ? null : value;
    }

    public final String getString(String field) {
        Object value = get(field);
        // A value that is not a String throws ClassCastException here, whereas Firestore's
        // getString throws a RuntimeException naming the field.
        return value == null ? null : (String) value;
    }

    public final <T> T toObject(Class<T> cls) {
        return data == null ? null : ModelMapper.convert(data, cls);
    }

    /** The value at a path, MISSING when absent. */
    public final Object valueAt(FieldPathRef path) {
        Object node = data;
        for (String segment : path.segments) {
            if (!(node instanceof Map) || !((Map<?, ?>) node).containsKey(segment)) {
                return MISSING;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    @Override
    public final String toString() {
        return "DocumentSnapshot{key=" + id + ", data=" + data + "}";
    }
}
