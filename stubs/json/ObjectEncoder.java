// Stands in for Firebase encoders' ObjectEncoder: writes an object's named fields through the
// context (context.add(name, value)).
package json;

import java.io.IOException;

public interface ObjectEncoder {
    void encode(Object value, JsonEncoderContext context) throws IOException;
}
