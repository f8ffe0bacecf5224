package app.permissions;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public final class RationaleCompat {
    private RationaleCompat() {
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
