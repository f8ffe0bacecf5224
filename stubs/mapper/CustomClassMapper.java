// Stands in for Firestore's CustomClassMapper.serialize: copies maps and lists into plain ones and
// rejects the values Firestore rejects (other number types, characters, non-string keys, other
// collections, arrays, too deep nesting). Everything else (strings, booleans, dates, timestamps,
// references, FieldValue sentinels...) is handed on as it is; the caller reports what it cannot
// store. The app writes no model classes, so beans are not read here.
package mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CustomClassMapper {
    private CustomClassMapper() {
    }

    public static Object serialize(Object o, ErrorPath path) {
        if (path.length > MapperUtil.MAX_DEPTH) {
            throw serializeError(path, "Exceeded maximum depth of " + MapperUtil.MAX_DEPTH
                    + ", which likely indicates there's an object cycle");
        }
        if (o == null) {
            return null;
        } else if (o instanceof Number) {
            if (o instanceof Long || o instanceof Integer || o instanceof Double || o instanceof Float) {
                return o;
            }
            throw serializeError(path, String.format("Numbers of type %s are not supported, please use an int, long, float or double",
                    o.getClass().getSimpleName()));
        } else if (o instanceof String || o instanceof Boolean) {
            return o;
        } else if (o instanceof Character) {
            throw serializeError(path, "Characters are not supported, please use Strings");
        } else if (o instanceof Map) {
            Map<String, Object> result = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
                Object key = entry.getKey();
                if (!(key instanceof String)) {
                    throw serializeError(path, "Maps with non-string keys are not supported");
                }
                result.put((String) key, serialize(entry.getValue(), path.child((String) key)));
            }
            return result;
        } else if (o instanceof Collection) {
            if (!(o instanceof List)) {
                throw serializeError(path, "Serializing Collections is not supported, please use Lists instead");
            }
            List<?> list = (List<?>) o;
            List<Object> result = new ArrayList<>(list.size());
            for (int i = 0; i < list.size(); i++) {
                result.add(serialize(list.get(i), path.child("[" + i + "]")));
            }
            return result;
        } else if (o.getClass().isArray()) {
            throw serializeError(path, "Serializing Arrays is not supported, please use Lists instead");
        }
        // This stub returns enums and beans unchanged, unlike Firestore's CustomClassMapper, which
        // turns an enum into its name string and a bean into a map of its properties.
        return o;
    }

    private static IllegalArgumentException serializeError(ErrorPath path, String reason) {
        String message = "Could not serialize object. " + reason;
        if (path.length > 0) {
            message = message + " (found in field '" + path.toString() + "')";
        }
        return new IllegalArgumentException(message);
    }
}
