/*
 * Callback for a finished download: the bytes, or null on failure.
 */
package util;

/**
 * Receives the bytes of a finished download; null when it failed.
 */
public interface DownloadListener {
    void onBytesReceived(byte[] data);
}
