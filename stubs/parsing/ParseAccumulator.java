// Stands in for Firestore's UserData.ParseAccumulator: collects the field mask and the field
// transforms found while user data is parsed for one call.
package parsing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import model.FieldPath;
import mutation.FieldTransform;
import userdata.DataSource;

public final class ParseAccumulator {
    public final DataSource dataSource;
    public final Set<FieldPath> fieldMask = new HashSet<>();
    public final ArrayList<FieldTransform> fieldTransforms = new ArrayList<>();

    public ParseAccumulator(DataSource dataSource) {
        this.dataSource = dataSource;
    }
}
