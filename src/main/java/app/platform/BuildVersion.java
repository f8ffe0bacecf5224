package app.platform;

import android.os.Build;

public final class BuildVersion {
    private BuildVersion() {
    }

    /**
     * Android 13 (API 33) or later.
     */
    public static boolean isAtLeastT() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
