// Stands in for Firestore's UserData.ParseContext: the accumulator, the field path
// being parsed (null inside arrays), whether this is an array element, and the merged-class mode (9
// for the parse context role).
package parsing;

import model.FieldPath;

public final class ParseContext {
    public final ParseAccumulator accumulator;
    public final FieldPath path;
    public final boolean arrayElement;

    public ParseContext(ParseAccumulator accumulator, FieldPath path) {
        this(accumulator, path, false, 9);
    }

    public ParseContext(ParseAccumulator accumulator, FieldPath path, boolean arrayElement, int mode) {
        this.accumulator = accumulator;
        this.path = path;
        this.arrayElement = arrayElement;
    }

    // Whether the data is written (set, merge set, update) rather than used as a query argument.
    public final boolean isWrite() {
        switch (accumulator.dataSource) {
            case Set:
            case MergeSet:
            case Update:
                return true;
            case Argument:
            case ArrayArgument:
                return false;
            default:
                throw new IllegalStateException("Unexpected case for UserDataSource: " + accumulator.dataSource.name());
        }
    }

    public final RuntimeException createError(String reason) {
        String fieldDescription = (path == null || path.isEmpty()) ? "" : " (found in field " + path.toString() + ")";
        return new IllegalArgumentException("Invalid data. " + reason + fieldDescription);
    }
}
