/*
 * Single-method callback that receives the exception from an image load that failed.
 */
package app.image.callback;

/**
 * Told when an image could not be loaded into its view.
 */
public interface ImageErrorCallback {
    void onError(Exception exception);
}
