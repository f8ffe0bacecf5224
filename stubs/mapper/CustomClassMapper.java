// Stands in for Firestore's CustomClassMapper.serialize: turns a Java object into plain maps,
// lists and the values Firestore stores (numbers, strings, booleans, dates, timestamps, geo
// points, blobs, references, FieldValue sentinels); other objects are read as beans through their
// public getters and fields.
package mapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import firestoreapi.Blob;
import firestoreapi.DocumentReference;
import firestoreapi.FieldValue;
import firestoreapi.GeoPoint;
import timestamp.Timestamp;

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
        } else if (o instanceof Enum) {
            return ((Enum<?>) o).name();
        } else if (o instanceof Date || o instanceof Timestamp || o instanceof GeoPoint || o instanceof Blob
                || o instanceof DocumentReference || o instanceof FieldValue) {
            return o;
        } else if (o instanceof URI || o instanceof URL) {
            return o.toString();
        }
        return serializeBean(o, path);
    }

    // Public getters (getX/isX without arguments) and public fields, by property name.
    private static Map<String, Object> serializeBean(Object bean, ErrorPath path) {
        Class<?> clazz = bean.getClass();
        Map<String, Object> result = new TreeMap<>();
        try {
            for (Method method : clazz.getMethods()) {
                if (method.getDeclaringClass() == Object.class || Modifier.isStatic(method.getModifiers())
                        || method.getParameterTypes().length != 0 || method.getReturnType() == void.class) {
                    continue;
                }
                String name = method.getName();
                String property;
                if (name.startsWith("get") && name.length() > 3) {
                    property = name.substring(3);
                } else if (name.startsWith("is") && name.length() > 2) {
                    property = name.substring(2);
                } else {
                    continue;
                }
                property = Character.toLowerCase(property.charAt(0)) + property.substring(1);
                result.put(property, serialize(method.invoke(bean), path.child(property)));
            }
            for (Field field : clazz.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
                        || result.containsKey(field.getName())) {
                    continue;
                }
                result.put(field.getName(), serialize(field.get(bean), path.child(field.getName())));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        if (result.isEmpty()) {
            throw new IllegalArgumentException("No properties to serialize found on class " + clazz.getName());
        }
        return result;
    }

    private static IllegalArgumentException serializeError(ErrorPath path, String reason) {
        String message = "Could not serialize object. " + reason;
        if (path.length > 0) {
            message = message + " (found in field '" + path.toString() + "')";
        }
        return new IllegalArgumentException(message);
    }
}
