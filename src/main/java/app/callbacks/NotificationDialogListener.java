/*
 * Drives the notification list screen's dialogs and buttons, with the behaviour picked by the
 * option fixed at construction. The default branch builds the notification permission dialog,
 * stores it in the activity's notificationDialog field and wires its allow, cancel and close
 * controls to options 0, 2 and 3 of this same class, which dismiss it through that field. Option 4
 * proposes a time for a new alarm and opens the time picker. Option 5 builds the reminder failure
 * guide, whose buttons go to DialogOptionListener options 0 to 4.
 */
package app.callbacks;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.appcompat.widget.AppCompatImageView;

import utils.AppConfig;
import utils.AppUtils;
import com.google.android.material.button.MaterialButton;
import com.galnonia.facts.R;
import com.galnonia.facts.activities.NotificationListActivity;

import java.util.Calendar;

public final class NotificationDialogListener implements View.OnClickListener {
    public final int option;
    public final NotificationListActivity activity;

    public NotificationDialogListener(NotificationListActivity a, int option) {
        this.option = option;
        this.activity = a;
    }

    @Override
    public final void onClick(View view) {
        int opt = option;
        NotificationListActivity activity = this.activity;

        // Options 0, 2 and 3 need activity.notificationDialog to have been built by the default
        // branch first, since they dismiss it.
        switch (opt) {
            case 0:
                AppUtils.trackClick(activity.thisActivity);
                activity.notificationDialog.dismiss();
                // From Android 13 (API 33) posting notifications needs a runtime permission, so it
                // is requested here and the answer arrives in the activity's permission callback
                // with request code 222; older versions enable notifications directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    String[] permissions = new String[]{"android.permission.POST_NOTIFICATIONS"};
                    ActivityCompat.requestPermissions(activity.thisActivity, permissions, 222);
                } else {
                    activity.enableNotifications();
                }
                AppUtils.logEvent(activity.analytics, activity.screenName, "NOTIFICATION_DIALOG", "ALLOW");
                break;
            case 1:
                AppUtils.trackScreen(activity.thisActivity);
                activity.onBackPressed();
                break;
            case 2:
                AppUtils.trackClick(activity.thisActivity);
                activity.notificationDialog.dismiss();
                AppConfig.countClick();
                AppUtils.logEvent(activity.analytics, activity.screenName, "NOTIFICATION_DIALOG", "CANCEL");
                break;
            case 3:
                AppUtils.trackClick(activity.thisActivity);
                activity.notificationDialog.dismiss();
                AppUtils.logEvent(activity.analytics, activity.screenName, "NOTIFICATION_DIALOG", "CLOSE");
                break;
            case 4:
                AppUtils.trackScreen(activity.thisActivity);
                Calendar calendar = Calendar.getInstance();
                // Calendar field 12 is MINUTE and field 11 is HOUR_OF_DAY.
                int minute = calendar.get(12);
                calendar.get(11);

                // Next half-hour slot, at least five minutes away
                if (minute <= 25) {
                    // At 9:10 the minute becomes 30 in the same hour, giving 9:30.
                    calendar.set(12, 30);
                } else if (minute <= 55) {
                    // At 9:40 the minute is set to 0 and the hour advanced, giving 10:00; at 23:40
                    // Calendar rolls over to 00:00 of the next day, so the picker gets hour 0.
                    calendar.set(12, 0);
                    calendar.add(11, 1);
                } else if (minute <= 59) {
                    // Minutes 56 to 59 skip the coming hour's :00 slot, so 9:57 gives 10:30.
                    calendar.set(12, 30);
                    calendar.add(11, 1);
                }

                int newMinute = calendar.get(12);
                activity.showTimePicker(calendar.get(11), newMinute, activity.thisActivity, false);
                AppUtils.logEvent(activity.analytics, activity.screenName, "NOTIFICATION_LIST", "ADD_ALARM");
                break;
            case 5:
                AppUtils.trackClick(activity.thisActivity);
                try {
                    Dialog dialog = new Dialog(activity, R.style.ThemeDialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_reminder_fail);
                    // The dialog is not cancelable, so the back key does not close it and only the
                    // listeners wired below dismiss it.
                    dialog.setCancelable(false);
                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_dialog_trans);

                    TextView titleTv = dialog.findViewById(R.id.tv_alarm_status_title);
                    TextView messageTv = dialog.findViewById(R.id.tv_alarm_status_msg);
                    AppCompatImageView closeIcon = dialog.findViewById(R.id.iv_icon_close);
                    AppCompatImageView animImg = dialog.findViewById(R.id.iv_anim_frame);
                    MaterialButton autoBtn = dialog.findViewById(R.id.btn_auto_start);
                    MaterialButton batteryBtn = dialog.findViewById(R.id.btn_dont_opt);
                    MaterialButton settingsBtn = dialog.findViewById(R.id.btn_notification);
                    MaterialButton troubleshootBtn = dialog.findViewById(R.id.btn_troubleshoot);

                    // The frame animation is started before show, so it is already running when
                    // the dialog appears.
                    animImg.setBackgroundResource(R.drawable.anim_reminder_fail);
                    ((AnimationDrawable) animImg.getBackground()).start();

                    // With showAutoStart, the title and auto-start button are made visible with
                    // auto-start wording; otherwise their visibility stays as the layout sets it,
                    // and the battery button gets alternate text.
                    if (activity.showAutoStart) {
                        titleTv.setVisibility(View.VISIBLE);
                        autoBtn.setVisibility(View.VISIBLE);
                        titleTv.setText(activity.getResources().getString(R.string.string_alert_xiaomi_title, activity.getResources().getString(R.string.app_name)));
                        messageTv.setText(activity.getResources().getString(R.string.string_alert_xiaomi_msg, activity.getResources().getString(R.string.app_name)));
                    } else {
                        messageTv.setText(activity.getResources().getString(R.string.string_reminder_fail_msg, activity.getResources().getString(R.string.app_name)));
                        batteryBtn.setText(activity.getResources().getString(R.string.dont_opt_meth));
                    }

                    // All five controls get listeners whether or not they are visible, and each
                    // DialogOptionListener holds this dialog so it can dismiss it.
                    autoBtn.setOnClickListener(new DialogOptionListener(activity, dialog, 0));
                    batteryBtn.setOnClickListener(new DialogOptionListener(activity, dialog, 1));
                    settingsBtn.setOnClickListener(new DialogOptionListener(activity, dialog, 2));
                    troubleshootBtn.setOnClickListener(new DialogOptionListener(activity, dialog, 3));
                    closeIcon.setOnClickListener(new DialogOptionListener(activity, dialog, 4));

                    dialog.show();
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                // Counting and logging sit outside the try, so they still happen when building the
                // dialog fails.
                AppConfig.countClick();
                AppUtils.logEvent(activity.analytics, activity.screenName, "NOTIFICATION_LIST", "REMINDER_GUIDE_TAP");
                break;
            default:
                AppUtils.trackClick(activity.thisActivity);
                // The screen name is read once and reused for both events below.
                String name = activity.screenName;
                try {
                    activity.notificationDialog = new Dialog(activity, R.style.ThemeDialog);
                    activity.notificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    activity.notificationDialog.setCancelable(false);
                    activity.notificationDialog.setContentView(R.layout.layout_notification);
                    activity.notificationDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    activity.notificationDialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_dialog_trans);

                    MaterialButton allowBtn = activity.notificationDialog.findViewById(R.id.btn_allow);
                    MaterialButton cancelBtn = activity.notificationDialog.findViewById(R.id.btn_cancel);
                    AppCompatImageView closeIcon = activity.notificationDialog.findViewById(R.id.iv_notification_close);

                    allowBtn.setOnClickListener(new NotificationDialogListener(activity, 0));
                    cancelBtn.setOnClickListener(new NotificationDialogListener(activity, 2));
                    closeIcon.setOnClickListener(new NotificationDialogListener(activity, 3));

                    activity.notificationDialog.show();
                    AppUtils.logEvent(activity.analytics, name, "NOTIFICATION_DIALOG", "SHOW_DIALOG");
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                // As in option 5, the click is counted and logged even when the dialog could not
                // be built.
                AppConfig.countClick();
                AppUtils.logEvent(activity.analytics, name, "NOTIFICATION_LIST", "ALLOW_NOTIFICATION");
                break;
        }
    }
}
