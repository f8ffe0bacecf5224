// Stands in for the generated protobuf message google.type.LatLng (latitude = 1, longitude = 2,
// both double; zero fields are not written).
package geoproto;

import com.google.protobuf.MessageBuilder;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.Schema;

import java.io.IOException;

public final class ProtoLatLng extends AbstractMessageLite {
    static final Schema SCHEMA = new Schema() {
        @Override
        public void writeTo(Object message, app.consent.TaggedWrapper writer) throws IOException {
            ProtoLatLng latLng = (ProtoLatLng) message;
            if (Double.doubleToRawLongBits(latLng.latitude) != 0) {
                writer.writeDouble(1, latLng.latitude);
            }
            if (Double.doubleToRawLongBits(latLng.longitude) != 0) {
                writer.writeDouble(2, latLng.longitude);
            }
        }
    };

    private double latitude;
    private double longitude;

    public static MessageBuilder<ProtoLatLng> newBuilder() {
        return new MessageBuilder<>(new ProtoLatLng());
    }

    /**
     * In this stub these two public static setters change a message in place, unlike the generated
     * LatLng, which is immutable and changed only through its Builder.
     */
    public static void setLatitude(ProtoLatLng latLng, double value) {
        latLng.latitude = value;
    }

    public static void setLongitude(ProtoLatLng latLng, double value) {
        latLng.longitude = value;
    }

    @Override
    public Schema schema() {
        return SCHEMA;
    }
}
