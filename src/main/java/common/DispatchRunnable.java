/*
 * Runs one of a few delayed UI steps, chosen by code, against the listener or activity that posted
 * it; any failure, including a wrong target type, is logged rather than thrown.
 */
package common;

import com.galnonia.facts.activities.MainActivity;

import app.callbacks.MainClickListener;
import utils.AppUtils;

/**
 * A delayed follow-up of a dashboard click. code picks the step and target is the click listener
 * that posted it: 11 closes the share dialog after the share sheet opened, 12 hides the banner
 * card after a new app's link opened, 13 and 14 close the update dialog.
 */
public final class DispatchRunnable implements Runnable {
    public final int code;
    public final Object target;

    public DispatchRunnable(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        try {
            switch (code) {
                case 11:
                    // Dismisses the activity's permissionDialog field; target must be a
                    // MainClickListener or the cast fails into the catch.
                    AppUtils.dismissDialog(((MainClickListener) target).activity.permissionDialog);
                    break;
                case 12:
                    MainActivity.hideBannerCard();
                    break;
                // Any code other than 11 and 12 lands here, not just 13 and 14.
                default:
                    AppUtils.dismissDialog(((MainClickListener) target).activity.updateDialog);
                    break;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
