// Stands in for Firebase encoders-json's JsonValueObjectEncoderContext: writes a value as JSON,
// using the object encoder registered for its class (as an object), else its value encoder, else
// the built-in forms (null, numbers, strings, booleans, byte[] as Base64, arrays, collections,
// maps, enums by name), else the fallback encoder.
package json;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import encoding.Base64Codec;

public final class JsonEncoderContext {
    public final JsonWriter writer;
    private final Map<Class<?>, ObjectEncoder> objectEncoders;
    private final Map<Class<?>, ValueEncoder> valueEncoders;
    private final ObjectEncoder fallbackEncoder;
    private final boolean ignoreNullValues;

    public JsonEncoderContext(Writer writer, Map<Class<?>, ObjectEncoder> objectEncoders,
                              Map<Class<?>, ValueEncoder> valueEncoders, ObjectEncoder fallbackEncoder,
                              boolean ignoreNullValues) {
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    // A named field of the object being encoded.
    public JsonEncoderContext add(String name, Object value) throws IOException {
        if (ignoreNullValues && value == null) {
            return this;
        }
        writer.name(name);
        return add(value);
    }

    public JsonEncoderContext add(Object o) throws IOException {
        if (o == null) {
            writer.nullValue();
            return this;
        }
        if (o instanceof Number) {
            writer.value((Number) o);
            return this;
        }
        if (o instanceof String) {
            writer.value((String) o);
            return this;
        }
        if (o instanceof Boolean) {
            writer.value((Boolean) o);
            return this;
        }
        if (o instanceof byte[]) {
            writer.value(Base64Codec.BASE64.encode((byte[]) o));
            return this;
        }
        if (o.getClass().isArray()) {
            writer.beginArray();
            int length = Array.getLength(o);
            for (int i = 0; i < length; i++) {
                add(Array.get(o, i));
            }
            writer.endArray();
            return this;
        }
        if (o instanceof Collection) {
            writer.beginArray();
            for (Object element : (Collection<?>) o) {
                add(element);
            }
            writer.endArray();
            return this;
        }
        if (o instanceof Map) {
            writer.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
                add(String.valueOf(entry.getKey()), entry.getValue());
            }
            writer.endObject();
            return this;
        }
        ObjectEncoder objectEncoder = objectEncoders.get(o.getClass());
        if (objectEncoder != null) {
            writer.beginObject();
            objectEncoder.encode(o, this);
            writer.endObject();
            return this;
        }
        ValueEncoder valueEncoder = valueEncoders.get(o.getClass());
        if (valueEncoder != null) {
            valueEncoder.encode(o, this);
            return this;
        }
        if (o instanceof Enum) {
            writer.value(((Enum<?>) o).name());
            return this;
        }
        if (fallbackEncoder == null) {
            throw new EncodingException("Couldn't find encoder for type " + o.getClass().getCanonicalName());
        }
        writer.beginObject();
        fallbackEncoder.encode(o, this);
        writer.endObject();
        return this;
    }

    // Leaves the underlying writer open.
    public void close() throws IOException {
        writer.flush();
    }
}
