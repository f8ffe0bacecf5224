// Stands in for Firestore's model.BasePath: an immutable list of path segments shared by
// FieldPath and ResourcePath.
package model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BasePath implements Comparable<BasePath> {
    public final List<String> segments;

    BasePath(List<String> segments) {
        this.segments = Collections.unmodifiableList(new ArrayList<>(segments));
    }

    abstract BasePath createPathWithSegments(List<String> segments);

    public abstract String canonicalString();

    public final BasePath append(String segment) {
        List<String> newSegments = new ArrayList<>(segments);
        newSegments.add(segment);
        return createPathWithSegments(newSegments);
    }

    public final BasePath popLast() {
        if (isEmpty()) {
            throw new IllegalStateException("Can't call popLast() on empty path");
        }
        return createPathWithSegments(segments.subList(0, segments.size() - 1));
    }

    public final String getLastSegment() {
        return segments.get(segments.size() - 1);
    }

    public final boolean isEmpty() {
        return segments.isEmpty();
    }

    @Override
    public final int compareTo(BasePath other) {
        int n = Math.min(segments.size(), other.segments.size());
        for (int i = 0; i < n; i++) {
            int c = segments.get(i).compareTo(other.segments.get(i));
            if (c != 0) {
                return c;
            }
        }
        return Integer.compare(segments.size(), other.segments.size());
    }

    @Override
    public final boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && segments.equals(((BasePath) o).segments);
    }

    @Override
    public final int hashCode() {
        return getClass().hashCode() * 37 + segments.hashCode();
    }

    @Override
    public final String toString() {
        return canonicalString();
    }
}
