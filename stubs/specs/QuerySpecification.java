// Stands in for the Realtime Database's QuerySpec (a path plus its query parameters): which node,
// how its children are ordered, where they start and how many are kept.
package specs;

import java.util.Objects;

public final class QuerySpecification {

    public static final int ORDER_DEFAULT = 0;
    public static final int ORDER_KEY = 1;
    public static final int ORDER_CHILD = 2;

    /** Path segments joined by "/", without leading or trailing slashes; "" is the root. */
    public final String path;
    public final int orderBy;
    public final String orderChild;
    public final boolean hasStart;
    public final Object startValue;
    /** 0 when there is no limit. */
    public final int limit;
    public final boolean limitFromFirst;

    public QuerySpecification(String path, int orderBy, String orderChild, boolean hasStart, Object startValue,
                              int limit, boolean limitFromFirst) {
        this.path = path;
        this.orderBy = orderBy;
        this.orderChild = orderChild;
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
        return new QuerySpecification(normalized.toString(), ORDER_DEFAULT, null, false, null, 0, true);
    }

    public final QuerySpecification withOrder(int order, String child) {
        return new QuerySpecification(path, order, child, hasStart, startValue, limit, limitFromFirst);
    }

    public final QuerySpecification withStart(Object value) {
        return new QuerySpecification(path, orderBy, orderChild, true, value, limit, limitFromFirst);
    }

    public final QuerySpecification withLimit(int count, boolean fromFirst) {
        return new QuerySpecification(path, orderBy, orderChild, hasStart, startValue, count, fromFirst);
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
        return path.equals(other.path) && orderBy == other.orderBy && Objects.equals(orderChild, other.orderChild)
                && hasStart == other.hasStart && Objects.equals(startValue, other.startValue)
                && limit == other.limit && limitFromFirst == other.limitFromFirst;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(path, orderBy, orderChild, hasStart, startValue, limit, limitFromFirst);
    }

    @Override
    public final String toString() {
        return "/" + path + " order=" + orderBy + (orderChild != null ? ":" + orderChild : "")
                + (hasStart ? " startAt=" + startValue : "")
                + (limit > 0 ? (limitFromFirst ? " first=" : " last=") + limit : "");
    }
}
