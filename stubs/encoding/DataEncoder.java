// Stands in for Firebase encoders' DataEncoder: writes a log payload to a writer.
package encoding;

import java.io.BufferedWriter;
import java.io.IOException;

import payloads.LogPayload;

public interface DataEncoder {
    void encode(LogPayload payload, BufferedWriter writer) throws IOException;
}
