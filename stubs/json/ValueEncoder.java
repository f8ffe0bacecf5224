// Stands in for Firebase encoders' ValueEncoder: writes an object as one plain value through the
// context (context.add(value)).
package json;

import java.io.IOException;

public interface ValueEncoder {
    void encode(Object value, JsonEncoderContext context) throws IOException;
}
