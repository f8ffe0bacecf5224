/*
 * Handles taps on the buttons of the reminder and auto-start help dialogs for the notification
 * list screen, with the action chosen by the option fixed at construction. Every branch records
 * the click through AppUtils.trackClick, dismisses the passed dialog, counts the click and logs an
 * analytics event. Some branches also launch a settings screen or the troubleshooting page, or
 * record in the activity's data manager that auto-start was granted.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import utils.AppConfig;
import utils.AppUtils;
import com.galnonia.facts.activities.NotificationListActivity;

public final class DialogOptionListener implements View.OnClickListener {
    public final int option;
    public final NotificationListActivity activity;
    public final Dialog dialog;

    public DialogOptionListener(NotificationListActivity activity, Dialog dialog, int option) {
        this.option = option;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int opt = option;
        Dialog dlg = dialog;
        NotificationListActivity a = activity;

        // Options 0 to 4 match the auto-start, battery, settings, troubleshoot and close buttons
        // that NotificationDialogListener wires up; options 5 to 7 and the default log under the
        // XIAOMI_ALERT category instead.
        switch (opt) {
            case 0:
                AppUtils.trackClick(a.thisActivity);
                a.startActivity(a.autoStartIntent);
                dlg.dismiss();
                // The auto-start flag is written after the auto-start screen is launched and the
                // dialog dismissed, and the Xiaomi alert flag is written only on devices where
                // isXiaomiDevice is true.
                a.dataManager.putBoolean("KEY_AUTO_START_GIVEN", true);
                if (a.isXiaomiDevice) {
                    a.dataManager.putBoolean("KEY_XIAOMI_ALERT", true);
                }
                AppConfig.countClick();
                AppUtils.logEvent(a.analytics, a.screenName, "NOTIFICATION_LIST", "AUTO_START_TAP");
                break;
            case 1:
                AppUtils.trackClick(a.thisActivity);
                // Starting this settings action sits in a try block because a device may have no
                // activity that handles it; the error is logged and the dialog is still dismissed.
                try {
                    Intent intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                    a.startActivity(intent);
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                dlg.dismiss();
                AppConfig.countClick();
                AppUtils.logEvent(a.analytics, a.screenName, "NOTIFICATION_LIST", "BATTERY_OPTIMIZATION");
                break;
            case 2:
                AppUtils.trackClick(a.thisActivity);
                AppUtils.openAppSettings(a.thisActivity);
                dlg.dismiss();
                AppConfig.countClick();
                AppUtils.logEvent(a.analytics, a.screenName, "NOTIFICATION_LIST", "OPEN_SETTINGS");
                break;
            case 3:
                AppUtils.trackClick(a.thisActivity);
                // Here troubleshooting opens before the dialog is dismissed, while option 6
                // dismisses the dialog first.
                NotificationListActivity.openTroubleshooting(a);
                dlg.dismiss();
                AppConfig.countClick();
                AppUtils.logEvent(a.analytics, a.screenName, "NOTIFICATION_LIST", "TROUBLESHOOTING");
                break;
            case 4:
                AppUtils.trackClick(a.thisActivity);
                dlg.dismiss();
                AppConfig.countClick();
                AppUtils.logEvent(a.analytics, a.screenName, "NOTIFICATION_LIST", "REMINDER_CLOSE");
                break;
            case 5:
                AppUtils.trackClick(a.thisActivity);
                a.startActivity(a.autoStartIntent);
                dlg.dismiss();
                a.dataManager.putBoolean("KEY_AUTO_START_GIVEN", true);
                if (a.isXiaomiDevice) {
                    a.dataManager.putBoolean("KEY_XIAOMI_ALERT", true);
                }
                AppConfig.countClick();
                AppUtils.logEvent(a.analytics, a.screenName, "XIAOMI_ALERT", "Allow");
                break;
            case 6:
                AppUtils.trackClick(a.thisActivity);
                dlg.dismiss();
                AppConfig.countClick();
                NotificationListActivity.openTroubleshooting(a);
                AppUtils.logEvent(a.analytics, a.screenName, "XIAOMI_ALERT", "TROUBLESHOOTING");
                break;
            // Same steps and the same event label as option 5.
            case 7:
                AppUtils.trackClick(a.thisActivity);
                a.startActivity(a.autoStartIntent);
                dlg.dismiss();
                a.dataManager.putBoolean("KEY_AUTO_START_GIVEN", true);
                if (a.isXiaomiDevice) {
                    a.dataManager.putBoolean("KEY_XIAOMI_ALERT", true);
                }
                AppConfig.countClick();
                AppUtils.logEvent(a.analytics, a.screenName, "XIAOMI_ALERT", "Allow");
                break;
            // Any option above 7, or below 0, only dismisses the dialog and logs CLOSE.
            default:
                AppUtils.trackClick(a.thisActivity);
                dlg.dismiss();
                AppConfig.countClick();
                AppUtils.logEvent(a.analytics, a.screenName, "XIAOMI_ALERT", "CLOSE");
                break;
        }
    }
}
