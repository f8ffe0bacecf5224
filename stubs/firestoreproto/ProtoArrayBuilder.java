// Stands in for the generated builder of google.firestore.v1.ArrayValue (ArrayValue.Builder).
package firestoreproto;

import com.google.protobuf.D_2;

public final class ProtoArrayBuilder extends D_2 {
    ProtoArrayBuilder(ProtoArrayValue instance) {
        super(instance);
    }
}
