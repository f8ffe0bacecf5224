// Stands in for the Realtime Database's persistence storage of tracked queries
// (PersistenceStorageEngine.saveTrackedQuery): the latest record per query id.
package tracking;

import java.util.LinkedHashMap;
import java.util.Map;

import queries.TrackedQueryRecord;

public final class TrackedQueryStore {
    /**
     * Memory only here; Firebase persists these to disk.
     */
    private final Map<Long, TrackedQueryRecord> records = new LinkedHashMap<>();

    public synchronized void save(TrackedQueryRecord record) {
        records.put(record.id, record);
    }

    public synchronized TrackedQueryRecord get(long id) {
        return records.get(id);
    }
}
