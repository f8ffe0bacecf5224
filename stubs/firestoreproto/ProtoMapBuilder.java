// Stands in for the generated builder of google.firestore.v1.MapValue (MapValue.Builder).
package firestoreproto;

import com.google.protobuf.MessageBuilder;

public final class ProtoMapBuilder extends MessageBuilder<ProtoMapValue> {
    ProtoMapBuilder(ProtoMapValue instance) {
        super(instance);
    }

    // Arguments in the order the callers use: value first, then key.
    public final ProtoMapBuilder putField(ProtoValue value, String key) {
        // The library's MapValue.Builder names this putFields and takes the key first.
        copyOnWrite();
        instance.put(key, value);
        return this;
    }
}
