// Stands in for Firestore's generated protobuf message google.firestore.v1.ArrayValue
// (repeated Value values = 1).
package firestoreproto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.Schema;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProtoArrayValue extends AbstractMessageLite {
    static final Schema SCHEMA = new Schema() {
        @Override
        public void writeTo(Object message, app.consent.TaggedWrapper writer) throws IOException {
            for (ProtoValue value : ((ProtoArrayValue) message).values) {
                writer.writeMessage(1, ProtoValue.SCHEMA, value);
            }
        }
    };
    static final ProtoArrayValue DEFAULT_INSTANCE = new ProtoArrayValue();

    private ArrayList<ProtoValue> values = new ArrayList<>();

    public static ProtoArrayBuilder newBuilder() {
        return new ProtoArrayBuilder(new ProtoArrayValue());
    }

    public static void addValues(ProtoArrayValue array, ProtoValue value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Changes the message in place with no builder copy-on-write; in the library, values are
        // added only through ArrayValue.Builder.
        array.values.add(value);
    }

    public List<ProtoValue> getValuesList() {
        return Collections.unmodifiableList(values);
    }

    public int getValuesCount() {
        return values.size();
    }

    @Override
    public AbstractMessageLite copy() {
        ProtoArrayValue copy = (ProtoArrayValue) super.copy();
        copy.values = new ArrayList<>(values);
        return copy;
    }

    @Override
    public Schema schema() {
        return SCHEMA;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProtoArrayValue && ((ProtoArrayValue) o).values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        // Uses List.toString, not the library's text-format dump.
        return values.toString();
    }
}
