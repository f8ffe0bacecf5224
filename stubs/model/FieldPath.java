// Stands in for Firestore's model.FieldPath: the dotted path of a field inside a document; a
// segment that is not a plain identifier is quoted with backticks in the canonical form.
package model;

import java.util.Collections;
import java.util.List;

public final class FieldPath extends BasePath {
    public static final FieldPath EMPTY_PATH = new FieldPath(Collections.<String>emptyList());

    private FieldPath(List<String> segments) {
        super(segments);
    }

    @Override
    BasePath createPathWithSegments(List<String> segments) {
        return new FieldPath(segments);
    }

    private static boolean isValidIdentifier(String s) {
        if (s.isEmpty()) {
            return false;
        }
        char first = s.charAt(0);
        if (first != '_' && (first < 'a' || first > 'z') && (first < 'A' || first > 'Z')) {
            return false;
        }
        for (int i = 1; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '_' && (c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && (c < '0' || c > '9')) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String canonicalString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < segments.size(); i++) {
            if (i > 0) {
                builder.append('.');
            }
            String segment = segments.get(i).replace("\\", "\\\\").replace("`", "\\`");
            if (!isValidIdentifier(segment)) {
                segment = '`' + segment + '`';
            }
            builder.append(segment);
        }
        return builder.toString();
    }
}
