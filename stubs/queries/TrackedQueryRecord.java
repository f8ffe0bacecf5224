// Stands in for the Realtime Database's TrackedQuery: a query kept in the persistent cache with
// its id, spec, last use time, whether its data is complete and whether it is listened to.
package queries;

import java.util.Objects;

import specs.QuerySpecification;

public final class TrackedQueryRecord {
    public final long id;
    public final QuerySpecification spec;
    public final long lastUse;
    public final boolean complete;
    public final boolean active;

    public TrackedQueryRecord(long id, QuerySpecification spec, long lastUse, boolean complete, boolean active) {
        this.id = id;
        this.spec = spec;
        this.lastUse = lastUse;
        this.complete = complete;
        this.active = active;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TrackedQueryRecord)) {
            return false;
        }
        TrackedQueryRecord other = (TrackedQueryRecord) o;
        return id == other.id && Objects.equals(spec, other.spec) && lastUse == other.lastUse
                && complete == other.complete && active == other.active;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, spec, lastUse, complete, active);
    }
}
