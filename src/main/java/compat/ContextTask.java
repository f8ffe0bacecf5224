package compat;

import android.content.Context;

import utils.AppPreferences;
import utils.AppUtils;

/**
 * Start-up work that needs only a context. Mode 4 runs when the dashboard starts without the
 * splash step (from a notification) and counts that launch, as the splash step does.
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
        switch (mode) {
            case 4:
                try {
                    AppPreferences prefs = AppPreferences.getInstance(context);
                    prefs.putInt("KEY_APP_LAUNCH_COUNT", prefs.getInt("KEY_APP_LAUNCH_COUNT", 0) + 1);
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                break;
            default:
                break;
        }
    }
}
