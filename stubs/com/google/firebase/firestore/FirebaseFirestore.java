// Stands in for Cloud Firestore's FirebaseFirestore: the entry point to collections, whose
// documents are read from <facts.data.dir>/firestore/<collection>.json (a JSON array of objects;
// each object's "id" is the document id, and stays one of its fields).
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import model.DatabaseId;
import query.FieldFilter;
import query.FirestoreQuery;
import query.SnapshotResult;
import remote.DataFolder;

public final class FirebaseFirestore {

    public static final String PROJECT_ID = "facts-app";
    public static final String DEFAULT_DATABASE = "(default)";

    private static FirebaseFirestore instance;

    public final DatabaseId databaseId;

    public FirebaseFirestore(DatabaseId databaseId) {
        this.databaseId = databaseId;
    }

    /**
     * The project id is fixed here; Firestore's getInstance() takes it from the default
     * FirebaseApp.
     */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore(DatabaseId.forDatabase(PROJECT_ID, DEFAULT_DATABASE));
        }
        return instance;
    }

    /**
     * Only a null or empty path is rejected here; Firestore also rejects a path with an even
     * number of segments.
     */
    public final FirestoreQuery collection(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Provided collection path must not be null.");
        }
        return new FirestoreQuery(this, path, new ArrayList<FieldFilter>(), -1);
    }

    /** The documents of a collection in file order; a missing file is an empty collection. */
    @SuppressWarnings("unchecked")
    public final List<SnapshotResult> readCollection(String path) throws Exception {
        Object json = DataFolder.readJson("firestore/" + path + ".json");
        List<SnapshotResult> documents = new ArrayList<>();
        if (json instanceof List) {
            List<Object> list = (List<Object>) json;
            for (int i = 0; i < list.size(); i++) {
                Map<String, Object> fields = (Map<String, Object>) list.get(i);
                Object id = fields.get("id");
                documents.add(new SnapshotResult(id == null ? String.valueOf(i) : String.valueOf(id), fields));
            }
        }
        return documents;
    }
}
