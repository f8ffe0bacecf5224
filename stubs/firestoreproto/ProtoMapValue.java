// Stands in for Firestore's generated protobuf message google.firestore.v1.MapValue
// (map<string, Value> fields = 1, each entry a message with key = 1 and value = 2).
package firestoreproto;

import com.google.protobuf.ByteString;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.Schema;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ProtoMapValue extends AbstractMessageLite {
    static final Schema ENTRY_SCHEMA = new Schema() {
        @Override
        public void writeTo(Object message, app.consent.TaggedWrapper writer) throws IOException {
            Entry entry = (Entry) message;
            writer.writeBytes(1, ByteString.copyFrom(entry.key.getBytes(StandardCharsets.UTF_8)));
            writer.writeMessage(2, ProtoValue.SCHEMA, entry.value);
        }
    };
    static final Schema SCHEMA = new Schema() {
        @Override
        public void writeTo(Object message, app.consent.TaggedWrapper writer) throws IOException {
            for (Map.Entry<String, ProtoValue> field : ((ProtoMapValue) message).fields.entrySet()) {
                writer.writeMessage(1, ENTRY_SCHEMA, new Entry(field.getKey(), field.getValue()));
            }
        }
    };
    private static final ProtoMapValue DEFAULT_INSTANCE = new ProtoMapValue();

    private LinkedHashMap<String, ProtoValue> fields = new LinkedHashMap<>();

    public static ProtoMapBuilder newBuilder() {
        return new ProtoMapBuilder(new ProtoMapValue());
    }

    public static ProtoMapValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    final void put(String key, ProtoValue value) {
        if (key == null || value == null) {
            throw new NullPointerException();
        }
        fields.put(key, value);
    }

    public Map<String, ProtoValue> getFieldsMap() {
        return Collections.unmodifiableMap(fields);
    }

    @Override
    public AbstractMessageLite copy() {
        ProtoMapValue copy = (ProtoMapValue) super.copy();
        copy.fields = new LinkedHashMap<>(fields);
        return copy;
    }

    @Override
    public Schema schema() {
        return SCHEMA;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProtoMapValue && ((ProtoMapValue) o).fields.equals(fields);
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }

    @Override
    public String toString() {
        // Prints the map's own toString, not the library's text-format message dump.
        return fields.toString();
    }

    static final class Entry extends AbstractMessageLite {
        final String key;
        final ProtoValue value;

        Entry(String key, ProtoValue value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public Schema schema() {
            return ENTRY_SCHEMA;
        }
    }
}
