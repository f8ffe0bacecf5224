package com.galnonia.facts.scheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import alarms.AlarmScheduler;
import utils.AppUtils;

/**
 * Receives the daily reminder alarms and runs a DailyLocalReminderWorker for each; after a restart
 * of the device it sets the saved reminders again.
 */
public final class ReminderReceiver extends BroadcastReceiver {
    public static final String ACTION_REMINDER = "com.galnonia.facts.action.DAILY_REMINDER";

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                AlarmScheduler.restore(context);
            } else if (ACTION_REMINDER.equals(action)) {
                new DailyLocalReminderWorker(context, goAsync()).run();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
