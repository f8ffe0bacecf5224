/*
 * A one-method callback, so a lambda can implement it.
 */
package utils;

/**
 * Receives downloaded bytes; null when the download failed.
 */
public interface DataListener {
    void onData(byte[] data);
}
