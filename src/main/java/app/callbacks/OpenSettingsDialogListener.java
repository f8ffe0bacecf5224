/*
 * A button listener for a dialog that offers to open the app settings. Option 0 opens them,
 * dismisses the dialog and sets the activity's openedSettings flag, while any other option only
 * dismisses the dialog; both log the choice.
 */
package app.callbacks;

import android.content.DialogInterface;

import utils.AppUtils;
import com.galnonia.facts.activities.NotificationListActivity;

public final class OpenSettingsDialogListener implements DialogInterface.OnClickListener {
    public final int option;
    public final NotificationListActivity activity;

    public OpenSettingsDialogListener(NotificationListActivity a, int option) {
        this.option = option;
        this.activity = a;
    }

    /**
     * The action comes from the option fixed at construction, not from the which argument.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int opt = this.option;
        NotificationListActivity activity = this.activity;

        if (opt == 0) {
            AppUtils.trackClick(activity.thisActivity);
            AppUtils.openAppSettings(activity.thisActivity);

            dialogInterface.dismiss();

            activity.openedSettings = true;

            AppUtils.logEvent(activity.analytics, activity.screenName, "OPEN_SETTINGS_DIALOG", "OPEN_SETTINGS");
        } else {
            AppUtils.trackClick(activity.thisActivity);
            dialogInterface.dismiss();

            AppUtils.logEvent(activity.analytics, activity.screenName, "OPEN_SETTINGS_DIALOG", "CANCEL");
        }
    }
}
