/*
 * Whatever thread runs it does the loading: run builds a JsonLoadTask with this object as its
 * ResultCallback. The task's result comes back through onResult, which passes it on to the
 * listener.
 */
package utils;

import app.results.ResultCallback;
import app.util.JsonLoadTask;
import util.DownloadListener;

/**
 * Loads a JSON file of the storage bucket (a path under its root) through JsonLoadTask and hands
 * its bytes to the listener on the main thread; null bytes when the load failed.
 */
public final class JsonFileLoader extends ResultCallback implements Runnable {

    public final String path;
    public final DownloadListener listener;
    public final int mode;

    public JsonFileLoader(String path, DownloadListener listener, int mode) {
        this.path = path;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // The task runs on the calling thread. The mode number is passed to the task unchanged.
        new JsonLoadTask(path, this, mode).run();
    }

    @Override
    public final void onResult(Object result) {
        // The result is cast to bytes, and null passes through as the failure signal.
        listener.onBytesReceived((byte[]) result);
    }
}
