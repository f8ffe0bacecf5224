package app.permissions;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Runtime permission requests; the result comes back to the activity's
 * onRequestPermissionsResult with the request code.
 */
public final class PermissionCompat {
    /**
     * Request code used when a caller has none of its own.
     */
    public static int defaultRequestCode = 0;

    private PermissionCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
