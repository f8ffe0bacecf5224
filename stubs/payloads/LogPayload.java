// Stands in for the log request a Firebase transport encodes as JSON before upload: the source it
// belongs to, when it was made, and its fields.
package payloads;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LogPayload {
    public final String source;
    public final long requestTimeMs;
    public final Map<String, Object> fields;

    public LogPayload(String source, long requestTimeMs, Map<String, Object> fields) {
        this.source = source;
        this.requestTimeMs = requestTimeMs;
        this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
    }
}
