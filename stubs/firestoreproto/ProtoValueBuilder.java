// Stands in for the generated builder of google.firestore.v1.Value (Value.Builder).
package firestoreproto;

import com.google.protobuf.MessageBuilder;

public final class ProtoValueBuilder extends MessageBuilder<ProtoValue> {
    ProtoValueBuilder(ProtoValue instance) {
        super(instance);
    }

    public final ProtoValueBuilder setArrayValueBuilder(ProtoArrayBuilder builder) {
        copyOnWrite();
        instance.set(ProtoValue.Kind.ARRAY_VALUE, builder.build());
        return this;
    }

    public final ProtoValueBuilder setMapValue(ProtoMapValue value) {
        copyOnWrite();
        instance.set(ProtoValue.Kind.MAP_VALUE, value);
        return this;
    }

    public final ProtoValueBuilder setMapValueBuilder(ProtoMapBuilder builder) {
        copyOnWrite();
        instance.set(ProtoValue.Kind.MAP_VALUE, builder.build());
        return this;
    }

    public final ProtoValueBuilder setDoubleValue(double value) {
        copyOnWrite();
        instance.set(ProtoValue.Kind.DOUBLE_VALUE, value);
        return this;
    }
}
