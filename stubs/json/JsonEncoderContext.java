// Stands in for Firebase encoders-json's JsonValueObjectEncoderContext: writes a value as JSON,
// as a plain value (null, number, string, boolean), else through the object encoder registered for
// its class (as an object), else its value encoder, else the fallback encoder.
package json;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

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
        // Collections, maps and arrays get no built-in JSON array or object form here and must go
        // through a registered or fallback encoder, unlike Firebase's JSON encoder context, which
        // writes them directly.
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
