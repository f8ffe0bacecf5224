/*
 * Holds one shared root reference. It is created when the class first loads, so the default
 * Firebase app must already be set up by then.
 */
package app.util;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

/**
 * The root of the app's storage bucket, where the data files (db_json) are kept.
 */
public final class StorageHolder {

    public static final StorageReference storage = FirebaseStorage.getInstance().getReference();

    /**
     * A private constructor stops any instance from being made; only the static field is used.
     */
    private StorageHolder() {
    }
}
