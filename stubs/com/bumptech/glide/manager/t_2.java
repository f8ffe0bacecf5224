// Stands in for Firestore's UserData.ParseContext, which the code names under an obfuscated glide
// package (no Glide type has this role): the accumulator (w), the field path being parsed (u,
// null inside arrays), whether this is an array element (v), and the merged-class mode (9 for the
// parse context role).
package com.bumptech.glide.manager;

import model.FieldPath;
import parsing.ParseAccumulator;

public final class t_2 {
    public final ParseAccumulator w;
    public final FieldPath u;
    public final boolean v;

    public t_2(ParseAccumulator accumulator, FieldPath path) {
        this(accumulator, path, false, 9);
    }

    public t_2(ParseAccumulator accumulator, FieldPath path, boolean arrayElement, int mode) {
        this.w = accumulator;
        this.u = path;
        this.v = arrayElement;
    }

    // Whether the data is written (set, merge set, update) rather than used as a query argument.
    public final boolean p0() {
        switch (w.dataSource) {
            case Set:
            case MergeSet:
            case Update:
                return true;
            case Argument:
            case ArrayArgument:
                return false;
            default:
                throw new IllegalStateException("Unexpected case for UserDataSource: " + w.dataSource.name());
        }
    }

    public final RuntimeException m0(String reason) {
        String fieldDescription = (u == null || u.isEmpty()) ? "" : " (found in field " + u.toString() + ")";
        return new IllegalArgumentException("Invalid data. " + reason + fieldDescription);
    }
}
