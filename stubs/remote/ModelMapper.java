// Stands in for the Firebase class mappers (Firestore's and the Realtime Database's
// CustomClassMapper): plain values (maps, lists, numbers, strings, booleans) become instances of
// model classes, property by property, through a setter setName(..) or else a field named like
// the property. Unknown properties are skipped; numbers and strings convert into one another.
package remote;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ModelMapper {

    private ModelMapper() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T convert(Object value, Class<T> cls) {
        return (T) convertType(value, cls);
    }

    public static Object convertType(Object value, Type type) {
        if (value == null) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Class<?> raw = (Class<?>) parameterized.getRawType();
            Type[] args = parameterized.getActualTypeArguments();
            if (Collection.class.isAssignableFrom(raw)) {
                List<Object> list = new ArrayList<>();
                for (Object item : asList(value)) {
                    list.add(convertType(item, args[0]));
                }
                return list;
            }
            if (Map.class.isAssignableFrom(raw)) {
                Map<String, Object> map = new LinkedHashMap<>();
                for (Map.Entry<?, ?> entry : asMap(value).entrySet()) {
                    map.put(String.valueOf(entry.getKey()), convertType(entry.getValue(), args[1]));
                }
                return map;
            }
            return convertType(value, raw);
        }
        if (!(type instanceof Class)) {
            return value;
        }
        Class<?> cls = (Class<?>) type;
        if (cls == Object.class) {
            return value;
        }
        if (cls == String.class) {
            if (value instanceof String) {
                return value;
            }
            if (value instanceof Number || value instanceof Boolean) {
                return String.valueOf(value);
            }
            throw failure(value, cls);
        }
        if (cls == Integer.class || cls == int.class) {
            return toNumber(value, cls).intValue();
        }
        if (cls == Long.class || cls == long.class) {
            return toNumber(value, cls).longValue();
        }
        if (cls == Double.class || cls == double.class) {
            return toNumber(value, cls).doubleValue();
        }
        if (cls == Float.class || cls == float.class) {
            return toNumber(value, cls).floatValue();
        }
        if (cls == Short.class || cls == short.class) {
            return toNumber(value, cls).shortValue();
        }
        if (cls == Byte.class || cls == byte.class) {
            return toNumber(value, cls).byteValue();
        }
        if (cls == Boolean.class || cls == boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            if (value instanceof String && ("true".equalsIgnoreCase((String) value) || "false".equalsIgnoreCase((String) value))) {
                return Boolean.parseBoolean((String) value);
            }
            throw failure(value, cls);
        }
        if (cls.isEnum()) {
            for (Object constant : cls.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(String.valueOf(value))) {
                    return constant;
                }
            }
            throw failure(value, cls);
        }
        if (Collection.class.isAssignableFrom(cls)) {
            return new ArrayList<>(asList(value));
        }
        if (Map.class.isAssignableFrom(cls)) {
            return new LinkedHashMap<>(asMap(value));
        }
        if (cls.isInstance(value)) {
            return value;
        }
        if (value instanceof Map) {
            return toBean((Map<?, ?>) value, cls);
        }
        throw failure(value, cls);
    }

    private static Object toBean(Map<?, ?> values, Class<?> cls) {
        Object bean;
        try {
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Class " + cls.getName() + " does not define a no-argument constructor", e);
        }
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            String property = String.valueOf(entry.getKey());
            try {
                Method setter = findSetter(cls, property);
                if (setter != null) {
                    Object converted = convertType(entry.getValue(), setter.getGenericParameterTypes()[0]);
                    if (converted != null || !setter.getParameterTypes()[0].isPrimitive()) {
                        setter.setAccessible(true);
                        setter.invoke(bean, converted);
                    }
                    continue;
                }
                Field field = findField(cls, property);
                if (field != null) {
                    Object converted = convertType(entry.getValue(), field.getGenericType());
                    if (converted != null || !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(bean, converted);
                    }
                }
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException("Could not set property " + property + " of " + cls.getName(), e);
            }
        }
        return bean;
    }

    private static Method findSetter(Class<?> cls, String property) {
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        Method fallback = null;
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getParameterTypes().length != 1 || Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                if (method.getName().equals(name)) {
                    return method;
                }
                if (fallback == null && method.getName().equalsIgnoreCase(name)) {
                    fallback = method;
                }
            }
        }
        return fallback;
    }

    private static Field findField(Class<?> cls, String property) {
        Field fallback = null;
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                if (field.getName().equals(property)) {
                    return field;
                }
                if (fallback == null && field.getName().equalsIgnoreCase(property)) {
                    fallback = field;
                }
            }
        }
        return fallback;
    }

    private static Number toNumber(Object value, Class<?> cls) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            try {
                return new BigDecimal(((String) value).trim());
            } catch (NumberFormatException e) {
                throw failure(value, cls);
            }
        }
        throw failure(value, cls);
    }

    /** A list, or a map whose keys are indexes (how the Realtime Database keeps arrays). */
    private static List<?> asList(Object value) {
        if (value instanceof List) {
            return (List<?>) value;
        }
        if (value instanceof Map) {
            return new ArrayList<>(((Map<?, ?>) value).values());
        }
        throw failure(value, List.class);
    }

    private static Map<?, ?> asMap(Object value) {
        if (value instanceof Map) {
            return (Map<?, ?>) value;
        }
        throw failure(value, Map.class);
    }

    private static RuntimeException failure(Object value, Class<?> cls) {
        return new IllegalStateException("Could not deserialize object. Failed to convert value of type "
                + value.getClass().getName() + " to " + cls.getName());
    }
}
