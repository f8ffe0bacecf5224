/*
 * Bumps a stored launch counter by one through AppPreferences; run does the same whatever mode
 * holds, and errors are only logged.
 */
package compat;

import android.content.Context;

import utils.AppPreferences;
import utils.AppUtils;

/**
 * Start-up work that needs only a context: mode 4, the only one started, counts a launch. The
 * splash step runs it, and so does the dashboard when it starts without that step.
 */
public final class ContextTask implements Runnable {

    public final Context context;
    public final int mode;

    public ContextTask(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public final void run() {
        try {
            AppPreferences prefs = AppPreferences.getInstance(context);
            // A missing key reads as 0, so the first launch stores 1.
            prefs.putInt("KEY_APP_LAUNCH_COUNT", prefs.getInt("KEY_APP_LAUNCH_COUNT", 0) + 1);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
