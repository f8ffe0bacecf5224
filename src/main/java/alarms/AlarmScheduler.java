/*
 * Sets, records and cancels repeating daily alarms that broadcast to ReminderReceiver.
 * scheduleAlarm takes the next id from the store, arms AlarmManager with the PendingIntent for
 * that id, and only then saves the id with its time. cancel and reset walk the stored ids and
 * cancel each one through cancelId, which rebuilds the same PendingIntent. Because cancelling
 * works from the store, an alarm can be cancelled by these methods only if its record was saved.
 */
package alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.galnonia.facts.scheduling.ReminderReceiver;

import java.util.Calendar;
import java.util.Map;

import utils.AppUtils;

/**
 * Sets the daily reminder alarms with AlarmManager. Each alarm repeats every day at its hour and
 * minute and fires ReminderReceiver; its id is the PendingIntent's request code. The ids that are
 * set are kept with their "HH:mm" time in a preferences file of their own, so that they can be
 * cancelled by time or all together.
 */
public final class AlarmScheduler {
    /**
     * A preferences file of its own, separate from the rest of the app's settings.
     */
    public static final String PREFS_NAME = "alarm_scheduler";
    public static final String KEY_NEXT_ID = "KEY_NEXT_ALARM_ID";
    public static final String KEY_ALARM_PREFIX = "ALARM_";
    /**
     * Ids start here and grow by one per alarm. They are never reused, even after cancel or reset.
     */
    public static final int FIRST_ID = 1000;

    public static SharedPreferences getStore(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Sets a daily alarm at hour:minute.
     */
    public static void schedule(Context context, int hour, int minute) {
        // The returned id is dropped. A failure is only logged.
        scheduleAlarm(context, hour, minute);
    }

    /**
     * Sets a daily alarm at hour:minute and returns its new id, or -1 when it could not be set.
     * The first time is today's hour:minute, or tomorrow's when that has passed.
     */
    public static long scheduleAlarm(Context context, int hour, int minute) {
        try {
            SharedPreferences store = getStore(context);
            // The id is read here but stored as used only after the alarm is set.
            int id = store.getInt(KEY_NEXT_ID, FIRST_ID);

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // The <= also moves a time equal to now to tomorrow. At 14:30, asking for 09:00 gives
            // tomorrow at 09:00, and asking for 18:00 gives today at 18:00.
            if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP wakes the device at that wall-clock time, and the alarm then repeats
            // every INTERVAL_DAY, which is 24 hours.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, getPendingIntent(context, id, hour, minute));

            // Written only after setRepeating succeeds, so a throw leaves the id unused and
            // nothing recorded. The first alarm at 7:05 writes ALARM_1000 = "07:05" and sets the
            // next id to 1001.
            store.edit()
                    .putInt(KEY_NEXT_ID, id + 1)
                    .putString(KEY_ALARM_PREFIX + id, AppUtils.padTwoDigits(hour) + ":" + AppUtils.padTwoDigits(minute))
                    .apply();
            return id;
        } catch (Exception e) {
            AppUtils.logException(e);
            return -1;
        }
    }

    /**
     * Cancels every alarm set at hour:minute.
     */
    public static void cancel(Context context, int hour, int minute) {
        // Built the same way as in scheduleAlarm, so stored values compare equal.
        String time = AppUtils.padTwoDigits(hour) + ":" + AppUtils.padTwoDigits(minute);
        try {
            SharedPreferences store = getStore(context);
            SharedPreferences.Editor editor = store.edit();
            // Every id at that time matches, so several alarms at the same time are all cancelled.
            // Removals wait in the editor until apply, so the store does not change during the
            // loop.
            for (Map.Entry<String, ?> entry : store.getAll().entrySet()) {
                if (entry.getKey().startsWith(KEY_ALARM_PREFIX) && time.equals(entry.getValue())) {
                    // The key's suffix after ALARM_ is the id. If the suffix is not a number, the
                    // throw is logged and apply is skipped. No removal from this call is then
                    // saved, although the alarms met before it were already cancelled.
                    cancelId(context, Integer.parseInt(entry.getKey().substring(KEY_ALARM_PREFIX.length())));
                    editor.remove(entry.getKey());
                }
            }
            editor.apply();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Cancels every alarm that was set.
     */
    public static void reset(Context context) {
        try {
            SharedPreferences store = getStore(context);
            SharedPreferences.Editor editor = store.edit();
            // KEY_NEXT_ALARM_ID does not start with ALARM_, so the id counter survives a reset and
            // keeps growing.
            for (String key : store.getAll().keySet()) {
                if (key.startsWith(KEY_ALARM_PREFIX)) {
                    cancelId(context, Integer.parseInt(key.substring(KEY_ALARM_PREFIX.length())));
                    editor.remove(key);
                }
            }
            editor.apply();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public static void cancelId(Context context, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getPendingIntent(context, id, 0, 0);
        // Cancels the alarm, then cancels the PendingIntent itself so that it no longer exists in
        // the system.
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * The broadcast of alarm id; extras do not take part in matching, so hour and minute may be
     * anything when cancelling.
     */
    public static PendingIntent getPendingIntent(Context context, int id, int hour, int minute) {
        // Matching uses the component, the action and the request code id. The extras play no part
        // in it.
        Intent intent = new Intent(context, ReminderReceiver.class);
        intent.setAction(ReminderReceiver.ACTION_REMINDER);
        intent.putExtra("ALARM_ID", id);
        intent.putExtra("ALARM_HOUR", hour);
        intent.putExtra("ALARM_MINUTE", minute);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same id,
        // so rescheduling an id carries the new hour and minute.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists from API 23 (M). Below that, only the update flag is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, id, intent, flags);
    }
}
