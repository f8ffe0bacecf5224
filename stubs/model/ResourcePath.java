// Stands in for Firestore's model.ResourcePath: a slash-separated path of collections and
// documents ("rooms/r1/messages").
package model;

import java.util.ArrayList;
import java.util.List;

public final class ResourcePath extends BasePath {
    private ResourcePath(List<String> segments) {
        super(segments);
    }

    // Empty segments (double, leading or trailing slashes) are dropped.
    public static ResourcePath fromString(String path) {
        if (path.contains("//")) {
            throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them.");
        }
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/", -1)) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return new ResourcePath(segments);
    }

    @Override
    BasePath createPathWithSegments(List<String> segments) {
        return new ResourcePath(segments);
    }

    @Override
    public String canonicalString() {
        return String.join("/", segments);
    }
}
