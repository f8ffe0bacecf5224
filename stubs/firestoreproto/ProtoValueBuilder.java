// Stands in for the generated builder of google.firestore.v1.Value (Value.Builder).
package firestoreproto;

import com.google.protobuf.D_2;

public final class ProtoValueBuilder extends D_2 {
    ProtoValueBuilder(ProtoValue instance) {
        super(instance);
    }

    public final ProtoValueBuilder setArrayValueBuilder(ProtoArrayBuilder builder) {
        d();
        ((ProtoValue) u).set(ProtoValue.Kind.ARRAY_VALUE, builder.b());
        return this;
    }

    public final ProtoValueBuilder setMapValue(ProtoMapValue value) {
        d();
        ((ProtoValue) u).set(ProtoValue.Kind.MAP_VALUE, value);
        return this;
    }

    public final ProtoValueBuilder setMapValueBuilder(ProtoMapBuilder builder) {
        d();
        ((ProtoValue) u).set(ProtoValue.Kind.MAP_VALUE, builder.b());
        return this;
    }

    public final ProtoValueBuilder setDoubleValue(double value) {
        d();
        ((ProtoValue) u).set(ProtoValue.Kind.DOUBLE_VALUE, value);
        return this;
    }
}
