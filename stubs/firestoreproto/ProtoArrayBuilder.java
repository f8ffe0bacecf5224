// Stands in for the generated builder of google.firestore.v1.ArrayValue (ArrayValue.Builder).
package firestoreproto;

import com.google.protobuf.MessageBuilder;

public final class ProtoArrayBuilder extends MessageBuilder<ProtoArrayValue> {
    ProtoArrayBuilder(ProtoArrayValue instance) {
        super(instance);
    }
}
