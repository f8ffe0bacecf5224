/*
 * Handles the two buttons of the dialog that offers to open the system settings. Action 0 opens
 * the app's settings page, and any other action just closes the dialog; both log the choice.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.galnonia.facts.activities.MainActivity;

import utils.AppUtils;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final MainActivity activity;

    public SettingsDialogClickListener(final MainActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {

        // The branch comes from the action fixed at construction, not from the which argument that
        // Android passes for the pressed button.
        switch (this.action) {
            case 0:
                // needsRefresh is raised on the activity before the app leaves for the settings
                // screen.
                this.activity.needsRefresh = true;
                AppUtils.clickFeedback(this.activity);
                AppUtils.openAppSettings(this.activity);
                dialog.dismiss();

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "NOT_OPEN_SETTINGS_DIALOG", "OPEN_SETTINGS");
                break;
            default:
                AppUtils.clickFeedback(this.activity);
                dialog.dismiss();

                AppUtils.logEvent(this.activity.analytics, this.activity.screenName, "NOT_OPEN_SETTINGS_DIALOG", "CANCEL");
                break;
        }
    }
}
