// Stands in for Firebase encoders-json's JsonDataEncoderBuilder result: the encoders registered per
// class, the fallback for unregistered classes and whether null fields are left out.
package json;

import java.util.HashMap;
import java.util.Map;

public final class JsonEncoderConfig {
    public final Map<Class<?>, ObjectEncoder> objectEncoders;
    public final Map<Class<?>, ValueEncoder> valueEncoders;
    public final ObjectEncoder fallbackEncoder;
    public final boolean ignoreNullValues;

    public JsonEncoderConfig(Map<Class<?>, ObjectEncoder> objectEncoders, Map<Class<?>, ValueEncoder> valueEncoders,
                             ObjectEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.objectEncoders = new HashMap<>(objectEncoders);
        this.valueEncoders = new HashMap<>(valueEncoders);
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }
}
