// Stands in for the Realtime Database's QuerySpec (a path plus its query parameters): which node,
// where its children start (by key) and how many are kept.
package specs;

import java.util.Objects;

public final class QuerySpecification {

    /** Path segments joined by "/", without leading or trailing slashes; "" is the root. */
    public final String path;
    public final boolean hasStart;
    public final Object startValue;
    /** 0 when there is no limit. */
    public final int limit;
    public final boolean limitFromFirst;

    public QuerySpecification(String path, boolean hasStart, Object startValue, int limit, boolean limitFromFirst) {
        this.path = path;
        this.hasStart = hasStart;
        this.startValue = startValue;
        this.limit = limit;
        this.limitFromFirst = limitFromFirst;
    }

    public static QuerySpecification forPath(String path) {
        StringBuilder normalized = new StringBuilder();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                if (normalized.length() > 0) {
                    normalized.append('/');
                }
                normalized.append(segment);
            }
        }
        return new QuerySpecification(normalized.toString(), false, null, 0, true);
    }

    public final QuerySpecification withStart(Object value) {
        return new QuerySpecification(path, true, value, limit, limitFromFirst);
    }

    public final QuerySpecification withLimit(int count, boolean fromFirst) {
        return new QuerySpecification(path, hasStart, startValue, count, fromFirst);
    }

    /** True for a plain read of the whole node. */
    public final boolean loadsAllData() {
        return !hasStart && limit == 0;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof QuerySpecification)) {
            return false;
        }
        QuerySpecification other = (QuerySpecification) o;
        return path.equals(other.path) && hasStart == other.hasStart && Objects.equals(startValue, other.startValue)
                && limit == other.limit && limitFromFirst == other.limitFromFirst;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(path, hasStart, startValue, limit, limitFromFirst);
    }
}
