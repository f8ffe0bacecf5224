package app.callbacks;

import com.galnonia.facts.activities.MainActivity;

import utils.AppUtils;

/**
 * Delayed dashboard step. Mode 4 (and every other mode) closes the loading dialog shown while
 * today's story is queried.
 */
public final class DelayedActivityAction implements Runnable {

    public final int mode;
    public final MainActivity activity;

    public DelayedActivityAction(final MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 4:
                AppUtils.dismissDialog(this.activity.loadingDialog);
                break;
            default:
                AppUtils.dismissDialog(this.activity.loadingDialog);
                break;
        }
    }
}
