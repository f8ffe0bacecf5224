// Stands in for Firebase Storage's StorageReference: a path in the bucket, read from the file
// <facts.data.dir>/storage/<path>.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import remote.DataFolder;
import tasks.ResultTask;
import tasks.TaskSource;

public final class StorageReference {

    public final FirebaseStorage storage;
    /** Segments joined by "/", without leading or trailing slashes; "" is the bucket root. */
    public final String path;

    public StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public final StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                if (joined.length() > 0) {
                    joined.append('/');
                }
                joined.append(segment);
            }
        }
        return new StorageReference(storage, joined.toString());
    }

    public final String getPath() {
        return "/" + path;
    }

    /** The local file that holds this object (it may not exist); null without a data folder. */
    public final File getLocalFile() {
        return DataFolder.file("storage/" + path);
    }

    /**
     * Reads the whole object; the task's result is a byte[]. It fails when the object does not
     * exist or is larger than maxDownloadSizeBytes.
     */
    public final ResultTask getBytes(long maxDownloadSizeBytes) {
        // The file is read synchronously, so the task is already complete when returned; the
        // library downloads asynchronously.
        TaskSource source = new TaskSource();
        try {
            File file = getLocalFile();
            if (file == null || !file.isFile()) {
                throw new FileNotFoundException("Object does not exist at location: " + getPath());
            }
            if (file.length() > maxDownloadSizeBytes) {
                throw new IOException("the maximum allowed size was exceeded for " + getPath());
            }
            source.setResult(DataFolder.readBytes(file));
        } catch (Exception e) {
            source.setException(e);
        }
        return source.task;
    }
}
