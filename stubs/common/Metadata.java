// Stands in for gRPC's io.grpc.Metadata: ordered request headers, a key may repeat.
package common;

import java.util.ArrayList;
import java.util.List;

public final class Metadata {
    private final List<String[]> entries = new ArrayList<>();

    public void put(String key, String value) {
        // Keys are not validated, unlike gRPC's Metadata.Key.
        entries.add(new String[]{key.toLowerCase(java.util.Locale.ROOT), value});
    }

    public List<String[]> entries() {
        return new ArrayList<>(entries);
    }
}
