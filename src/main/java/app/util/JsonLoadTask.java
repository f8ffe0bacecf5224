/*
 * run starts an asynchronous download of path from the storage root. The task registers itself as
 * both the success and the failure listener. Exactly one of onSuccess or onFailure, or the catch
 * in run, then passes a result to callback: the bytes on success, null otherwise.
 */
package app.util;

import app.results.ResultCallback;
import tasks.FailureListener;
import tasks.SuccessListener;
import utils.AppUtils;

/**
 * Downloads a data file from the storage bucket (StorageHolder.storage) and hands its bytes to
 * the callback on the main thread; a missing or unreadable file gives null.
 */
public final class JsonLoadTask implements Runnable, SuccessListener, FailureListener {

    /**
     * The size limit is 10 × 1024 × 1024 = 10,485,760 bytes; a larger file fails the download and
     * ends in onFailure.
     */
    public static final long MAX_DOWNLOAD_BYTES = 10L * 1024 * 1024;

    public final String path;
    public final ResultCallback callback;
    public final int mode;

    public JsonLoadTask(String path, ResultCallback callback, int mode) {
        this.path = path;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public final void run() {
        try {
            // child(path) resolves path relative to the bucket root held by StorageHolder.
            StorageHolder.storage.child(path).getBytes(MAX_DOWNLOAD_BYTES)
                    .addSuccessListener(this)
                    .addFailureListener(this);
        } catch (Exception e) {
            AppUtils.logException(e);
            callback.onResult(null);
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // result is the downloaded byte array, passed on unchanged.
        callback.onResult(result);
    }

    @Override
    public final void onFailure(Exception e) {
        AppUtils.logException(e);
        callback.onResult(null);
    }
}
