// Stands in for the generated builder of google.firestore.v1.MapValue (MapValue.Builder).
package firestoreproto;

import com.google.protobuf.D_2;

public final class ProtoMapBuilder extends D_2 {
    ProtoMapBuilder(ProtoMapValue instance) {
        super(instance);
    }

    // Arguments in the order the callers use: value first, then key.
    public final ProtoMapBuilder putField(ProtoValue value, String key) {
        d();
        ((ProtoMapValue) u).put(key, value);
        return this;
    }
}
