/*
 * Closes the dashboard's loading dialog through AppUtils.dismissDialog whenever the handler it was
 * posted to runs it.
 */
package app.callbacks;

import com.galnonia.facts.activities.MainActivity;

import utils.AppUtils;

/**
 * Delayed dashboard step. Its one mode, 4, closes the loading dialog shown while today's story
 * is queried.
 */
public final class DelayedActivityAction implements Runnable {

    public final MainActivity activity;

    public DelayedActivityAction(final MainActivity activity, final int mode) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AppUtils.dismissDialog(this.activity.loadingDialog);
    }
}
