// Stands in for the Realtime Database's Path: the slash-separated location of a node.
package paths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TreePath {
    public final List<String> segments;

    public TreePath(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        this.segments = Collections.unmodifiableList(parts);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TreePath && segments.equals(((TreePath) o).segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        // A non-empty path prints as "a/b" here, without the leading slash the Realtime Database's
        // Path gives ("/a/b").
        return segments.isEmpty() ? "/" : String.join("/", segments);
    }
}
