package utils;

import tasks.CompletionListener;
import tasks.TaskResult;
import util.DownloadListener;

/**
 * Loads a JSON file of the storage bucket (a path under its root) and hands its bytes to the
 * listener on the main thread; null bytes when the load failed. Mode 0 allows up to 1 MB.
 */
public final class JsonFileLoader implements Runnable, CompletionListener {
    public static final long MAX_BYTES = 1024L * 1024L;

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
        switch (mode) {
            default:
                try {
                    AppStorage.storageRef.child(path).getBytes(MAX_BYTES).addCompleteListener(this);
                } catch (Exception e) {
                    AppUtils.logException(e);
                    listener.onBytesReceived(null);
                }
                break;
        }
    }

    @Override
    public final void onComplete(TaskResult task) {
        byte[] data = null;
        if (task.isSuccessful()) {
            data = (byte[]) task.getResult();
        } else if (task.getException() != null) {
            AppUtils.logException(task.getException());
        }
        listener.onBytesReceived(data);
    }
}
