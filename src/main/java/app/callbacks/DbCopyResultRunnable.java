/*
 * Runs on the UI thread after a remote database copy finishes, to turn off the progress shown in
 * the activity's notification dialog; for a failed copy it also shows the no-internet snackbar.
 * The result callback that creates it supplies the activity through its parent field.
 */
package app.callbacks;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.MainActivity;

import utils.AppUtils;

public final class DbCopyResultRunnable implements Runnable {

    public final int mode;
    public final MainResultCallback parent;

    public DbCopyResultRunnable(final MainResultCallback parent, final int mode) {
        this.mode = mode;
        this.parent = parent;
    }

    @Override
    public final void run() {
        MainActivity mainActivity;
        // Mode 0 is the success path and only hides the progress; any other mode is treated as a
        // failure.
        switch (this.mode) {
            case 0:
                mainActivity = this.parent.activity;
                AppUtils.toggleProgress(mainActivity, mainActivity.notificationDialog, false, "");
                break;
            default:
                mainActivity = this.parent.activity;
                AppUtils.toggleProgress(mainActivity, mainActivity.notificationDialog, false, "");
                AppUtils.showSnackbar(mainActivity.rootLayout,
                        mainActivity.adContainer,
                        this.parent.activity.getResources().getString(R.string.internet_not_available_msg),
                        -1);
                break;
        }
    }
}
