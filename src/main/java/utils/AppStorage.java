package utils;

import com.google.firebase.storage.StorageReference;

import app.util.StorageHolder;

/**
 * The storage bucket root, the same reference the splash load uses.
 */
public final class AppStorage {
    public static final StorageReference storageRef = StorageHolder.storage;

    private AppStorage() {
    }
}
