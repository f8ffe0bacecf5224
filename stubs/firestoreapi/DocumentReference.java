// Stands in for Firestore's public DocumentReference: a document key in a given FirebaseFirestore
// instance, encoded as a reference value.
package firestoreapi;

import com.google.firebase.firestore.FirebaseFirestore;

import model.DocumentKey;

public final class DocumentReference {
    public final DocumentKey key;
    public final FirebaseFirestore firestore;

    public DocumentReference(DocumentKey key, FirebaseFirestore firestore) {
        if (key == null) {
            throw new NullPointerException("key");
        }
        this.key = key;
        this.firestore = firestore;
    }
}
