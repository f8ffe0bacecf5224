// Stands in for the Firebase class mappers (Firestore's and the Realtime Database's
// CustomClassMapper) for the app's model classes, whose properties are strings and ints: a map
// becomes an instance of the class, property by property, through a setter setName(..) or else a
// field named like the property. Unknown properties are skipped.
package remote;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

public final class ModelMapper {

    private ModelMapper() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T convert(Object value, Class<T> cls) {
        if (value == null || cls.isInstance(value)) {
            return (T) value;
        }
        if (cls == Integer.class || cls == int.class) {
            if (value instanceof Number) {
                // An out-of-range Long wraps and a Double clamps through intValue() here, whereas
                // the Firebase mappers throw for a number outside the 32-bit integer range.
                return (T) Integer.valueOf(((Number) value).intValue());
            }
            throw failure(value, cls);
        }
        if (value instanceof Map && !cls.isPrimitive() && cls != String.class) {
            return (T) toBean((Map<?, ?>) value, cls);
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
                // A null value leaves an int property as it is.
                Method setter = findSetter(cls, property);
                if (setter != null) {
                    Object converted = convert(entry.getValue(), setter.getParameterTypes()[0]);
                    if (converted != null || !setter.getParameterTypes()[0].isPrimitive()) {
                        setter.setAccessible(true);
                        setter.invoke(bean, converted);
                    }
                    continue;
                }
                Field field = findField(cls, property);
                if (field != null) {
                    Object converted = convert(entry.getValue(), field.getType());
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
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == 1
                        && !Modifier.isStatic(method.getModifiers())) {
                    return method;
                }
            }
        }
        return null;
    }

    private static Field findField(Class<?> cls, String property) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(property) && !Modifier.isStatic(field.getModifiers())) {
                    return field;
                }
            }
        }
        return null;
    }

    private static RuntimeException failure(Object value, Class<?> cls) {
        return new IllegalStateException("Could not deserialize object. Failed to convert value of type "
                + value.getClass().getName() + " to " + cls.getName());
    }
}
