// Stands in for Firestore's generated protobuf message google.firestore.v1.Value: a oneof of
// null, boolean, integer, double, timestamp, string, bytes, reference, geo point, array and map,
// written on the wire with the field numbers of firestore/v1/document.proto.
package firestoreproto;

import com.google.protobuf.Timestamp;
import com.google.protobuf.ByteString;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.Schema;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import geoproto.ProtoLatLng;

public final class ProtoValue extends AbstractMessageLite {
    public enum Kind {
        NULL_VALUE, BOOLEAN_VALUE, INTEGER_VALUE, DOUBLE_VALUE, TIMESTAMP_VALUE, STRING_VALUE,
        BYTES_VALUE, REFERENCE_VALUE, GEO_POINT_VALUE, ARRAY_VALUE, MAP_VALUE, VALUETYPE_NOT_SET
    }

    static final Schema SCHEMA = new Schema() {
        @Override
        public void writeTo(Object message, app.consent.TaggedWrapper writer) throws IOException {
            ProtoValue v = (ProtoValue) message;
            switch (v.kind) {
                case NULL_VALUE:
                    writer.writeEnum(11, 0);
                    break;
                case BOOLEAN_VALUE:
                    writer.writeBool(1, (Boolean) v.value);
                    break;
                case INTEGER_VALUE:
                    writer.writeInt64(2, (Long) v.value);
                    break;
                case DOUBLE_VALUE:
                    writer.writeDouble(3, (Double) v.value);
                    break;
                case TIMESTAMP_VALUE:
                    writer.writeMessage(10, ((Timestamp) v.value).schema(), v.value);
                    break;
                case STRING_VALUE:
                    writer.writeBytes(17, ByteString.copyFrom(((String) v.value).getBytes(StandardCharsets.UTF_8)));
                    break;
                case BYTES_VALUE:
                    writer.writeBytes(18, (ByteString) v.value);
                    break;
                case REFERENCE_VALUE:
                    writer.writeBytes(5, ByteString.copyFrom(((String) v.value).getBytes(StandardCharsets.UTF_8)));
                    break;
                case GEO_POINT_VALUE:
                    writer.writeMessage(8, ((ProtoLatLng) v.value).schema(), v.value);
                    break;
                case ARRAY_VALUE:
                    writer.writeMessage(9, ProtoArrayValue.SCHEMA, v.value);
                    break;
                case MAP_VALUE:
                    writer.writeMessage(6, ProtoMapValue.SCHEMA, v.value);
                    break;
                default:
                    break;
            }
        }
    };

    private Kind kind = Kind.VALUETYPE_NOT_SET;
    private Object value;

    public static ProtoValueBuilder newBuilder() {
        return new ProtoValueBuilder(new ProtoValue());
    }

    final void set(Kind kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * These public static setters change the message in place with no builder copy-on-write; in
     * the library they are private and reached through Value.Builder.
     */
    public static void setNullValue(ProtoValue v) {
        v.set(Kind.NULL_VALUE, null);
    }

    public static void setIntegerValue(ProtoValue v, long value) {
        v.set(Kind.INTEGER_VALUE, value);
    }

    public static void setBooleanValue(ProtoValue v, boolean value) {
        v.set(Kind.BOOLEAN_VALUE, value);
    }

    public static void setStringValue(ProtoValue v, String value) {
        v.set(Kind.STRING_VALUE, Objects.requireNonNull(value));
    }

    public static void setGeoPointValue(ProtoValue v, ProtoLatLng value) {
        v.set(Kind.GEO_POINT_VALUE, Objects.requireNonNull(value));
    }

    public static void setBytesValue(ProtoValue v, ByteString value) {
        v.set(Kind.BYTES_VALUE, Objects.requireNonNull(value));
    }

    public static void setReferenceValue(ProtoValue v, String value) {
        v.set(Kind.REFERENCE_VALUE, Objects.requireNonNull(value));
    }

    public static void setTimestampValue(ProtoValue v, Timestamp value) {
        v.set(Kind.TIMESTAMP_VALUE, Objects.requireNonNull(value));
    }

    public double getDoubleValue() {
        return kind == Kind.DOUBLE_VALUE ? (Double) value : 0.0;
    }

    public String getReferenceValue() {
        return kind == Kind.REFERENCE_VALUE ? (String) value : "";
    }

    public Timestamp getTimestampValue() {
        // Builds a fresh default Timestamp on every call; the library returns the shared
        // Timestamp.getDefaultInstance().
        return kind == Kind.TIMESTAMP_VALUE ? (Timestamp) value : Timestamp.newBuilder().build();
    }

    public ProtoArrayValue getArrayValue() {
        return kind == Kind.ARRAY_VALUE ? (ProtoArrayValue) value : ProtoArrayValue.DEFAULT_INSTANCE;
    }

    public ProtoMapValue getMapValue() {
        return kind == Kind.MAP_VALUE ? (ProtoMapValue) value : ProtoMapValue.getDefaultInstance();
    }

    @Override
    public Schema schema() {
        return SCHEMA;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProtoValue && ((ProtoValue) o).kind == kind && Objects.equals(((ProtoValue) o).value, value);
    }

    @Override
    public int hashCode() {
        // kind.hashCode() is the enum's identity hash, so this value can change between runs,
        // unlike protobuf's content-based hash.
        return kind.hashCode() * 31 + Objects.hashCode(value);
    }

    @Override
    public String toString() {
        // Prints "null" or the raw value, not the library's text-format message dump.
        return kind == Kind.NULL_VALUE ? "null" : String.valueOf(value);
    }
}
