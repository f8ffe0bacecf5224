/*
 * Immutable pair filled by PickImageContract. At most one field is set there, and both null means
 * the pick was cancelled.
 */
package app.picker;

import android.net.Uri;

/**
 * Outcome of picking an image from the gallery: the picked uri, or the error that stopped it.
 */
public final class PickResult {
    public final Uri uri;
    public final Exception error;

    public PickResult(Uri uri, Exception error) {
        this.uri = uri;
        this.error = error;
    }
}
