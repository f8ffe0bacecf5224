/*
 * Turns off the progress state of the main activity's notification dialog when run on the main
 * thread. The result callback posts it after handling a remote database response, whether that
 * handling succeeded or failed.
 */
package app.callbacks;

import com.galnonia.facts.activities.MainActivity;

import utils.AppUtils;

public final class ReloadRunnable implements Runnable {

    public final int mode;
    public final MainResultCallback parent;

    public ReloadRunnable(final MainResultCallback parent, final int mode) {
        this.mode = mode;
        this.parent = parent;
    }

    @Override
    public final void run() {
        MainActivity mainActivity;
        // Every mode, whether 0, 1 or any other value, makes the same toggleProgress call with
        // progress off and an empty message.
        switch (this.mode) {
            case 0:
                mainActivity = this.parent.activity;
                AppUtils.toggleProgress(mainActivity, mainActivity.notificationDialog, false, "");
                break;
            case 1:
                mainActivity = this.parent.activity;
                AppUtils.toggleProgress(mainActivity, mainActivity.notificationDialog, false, "");
                break;
            default:
                mainActivity = this.parent.activity;
                AppUtils.toggleProgress(mainActivity, mainActivity.notificationDialog, false, "");
                break;
        }
    }
}
