// Stands in for Firebase Storage's FirebaseStorage: the entry point to the bucket, whose objects
// are the files under <facts.data.dir>/storage/.
package com.google.firebase.storage;

public final class FirebaseStorage {

    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            // Needs no FirebaseApp, unlike the library's default-app lookup.
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public final StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
