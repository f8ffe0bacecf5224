/*
 * Saves an alarm picked in a time picker on the notification list screen: it schedules the alarm,
 * builds an AlarmModel from the chosen hour and minute, adds it to the activity's list, refreshes
 * the adapter and persists it. When built for an update, the alarm being edited is removed after
 * the new one has been added. All the state it touches lives on the activity, and a delayed
 * NotificationListTask later clears the activity's adding flag.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import alarms.AlarmScheduler;
import utils.AppUtils;
import com.galnonia.facts.activities.NotificationListActivity;
import com.galnonia.facts.models.AlarmModel;

public final class AlarmSaveListener implements View.OnClickListener {
    public final NotificationListActivity activity;
    public final com.google.android.material.timepicker.MaterialTimePicker timePicker;
    public final Context context;
    public final boolean isUpdate;

    public AlarmSaveListener(NotificationListActivity activity, com.google.android.material.timepicker.MaterialTimePicker timePicker, Activity context, boolean isUpdate) {
        this.activity = activity;
        this.timePicker = timePicker;
        this.context = context;
        this.isUpdate = isUpdate;
    }

    @Override
    public final void onClick(View view) {
        NotificationListActivity a = activity;
        a.loadingDialog.show();

        // The modulo keeps the hour within 0 to 23 before it is used for the time string, the
        // scheduler and the model.
        int hour = timePicker.getHour() % 24;
        int minute = timePicker.getMinute();

        String time = AppUtils.padTwoDigits(hour) + ":" + AppUtils.padTwoDigits(minute);
        String amPm = AppUtils.getAmPm(time);

        // The id returned by the scheduler is stored on the model, so the saved alarm and the
        // scheduled one carry the same id.
        long alarmId = AlarmScheduler.scheduleAlarm(context, hour, minute);

        AlarmModel alarm = new AlarmModel();
        alarm.setAlarmID(alarmId);
        alarm.setAlarmOn(true);
        alarm.setAlarmTime(time);
        alarm.setHour(hour);
        alarm.setMinute(minute);
        alarm.setAlarmTimeAM_PM(amPm);

        a.alarmList.add(alarm);

        String msg;
        if (isUpdate) {
            a.removeEditingAlarm();
            msg = "Notification set to " + amPm;
        } else {
            msg = "New notification set at " + amPm;
        }

        AppUtils.showSnackbar(a.rootLayout, a.adContainer, msg, -1);

        a.alarmAdapter.refresh();
        a.dataManager.saveAlarm(alarm);

        AppUtils.hideDialog(a.loadingDialog);
        AppUtils.logEvent(a.analytics, a.screenName, "NOTIFICATION_LIST", "TIME:" + amPm);

        // Option 2 falls to NotificationListTask's default branch, which sets isAddingAlarm back
        // to false one second after the save.
        new Handler().postDelayed(new NotificationListTask(a, 2), 1000);
    }
}
