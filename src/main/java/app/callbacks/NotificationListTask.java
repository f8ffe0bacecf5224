/*
 * A Runnable posted by the notification list screen to perform one delayed step chosen by option:
 * load the banner ad, hide the loading dialog and prompt the user when no alarm is enabled, or
 * clear the isAddingAlarm flag.
 */
package app.callbacks;

import app.consent.TaggedWrapper;
import utils.AppConfig;
import utils.AppUtils;
import com.galnonia.facts.activities.NotificationListActivity;

public final class NotificationListTask implements Runnable {
    public final int option;
    public final NotificationListActivity activity;

    public NotificationListTask(NotificationListActivity a, int option) {
        this.option = option;
        this.activity = a;
    }

    @Override
    public final void run() {
        int opt = option;
        NotificationListActivity activity = this.activity;

        switch (opt) {
            case 0:
                AppConfig.loadBanner(
                        activity.thisActivity,
                        activity.adContainer,
                        activity.adHelper,
                        new TaggedWrapper(25, this)
                );
                break;
            case 1:
                AppUtils.hideDialog(activity.loadingDialog);
                // With zero enabled alarms the user is asked to add or enable one; any nonzero
                // count shows nothing.
                if (activity.countEnabledAlarms() == 0) {
                    AppUtils.showSnackbar(activity.rootLayout, activity.adContainer, "Kindly add/enable at least one daily notification", 0);
                }
                break;
            // Any option other than 0 and 1 lands here, including the 2 that AlarmSaveListener
            // posts after saving an alarm.
            default:
                activity.isAddingAlarm = false;
                break;
        }
    }
}
