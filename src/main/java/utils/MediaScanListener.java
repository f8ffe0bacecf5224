/*
 * Implements the scanner's completion callback. It only writes an info log with the scanned path
 * and its content URI.
 */
package utils;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Logs where the media scanner indexed a saved file.
 */
public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        Log.i(AppUtils.TAG, "Scanned " + path + " -> " + uri);
    }
}
