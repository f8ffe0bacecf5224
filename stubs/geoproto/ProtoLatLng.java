// Stands in for the generated protobuf message google.type.LatLng (latitude = 1, longitude = 2,
// both double; zero fields are not written).
package geoproto;

import com.google.protobuf.D_2;
import com.google.protobuf.b_2;
import com.google.protobuf.t0_2;

import java.io.IOException;

public final class ProtoLatLng extends b_2 {
    static final t0_2 SCHEMA = new t0_2() {
        @Override
        public void h(Object message, app.consent.TaggedWrapper writer) throws IOException {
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

    public static D_2 newBuilder() {
        return new D_2(new ProtoLatLng());
    }

    public static void setLatitude(ProtoLatLng latLng, double value) {
        latLng.latitude = value;
    }

    public static void setLongitude(ProtoLatLng latLng, double value) {
        latLng.longitude = value;
    }

    @Override
    public t0_2 schema() {
        return SCHEMA;
    }
}
