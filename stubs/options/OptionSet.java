// Stands in for the options handed to a library factory when it creates a named instance
// (key/value settings, read by the created instance).
package options;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class OptionSet {
    private final Map<String, Object> values;

    public OptionSet(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }

    public Object get(String key) {
        return values.get(key);
    }
}
