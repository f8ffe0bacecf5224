/*
 * Filters broadcasts by action and hands matching ones to a worker, keeping the broadcast open
 * through goAsync until that worker finishes it.
 */
package com.galnonia.facts.scheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import utils.AppUtils;

/**
 * Receives the daily reminder alarms and runs a DailyLocalReminderWorker for each.
 */
public final class ReminderReceiver extends BroadcastReceiver {
    public static final String ACTION_REMINDER = "com.galnonia.facts.action.DAILY_REMINDER";

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            if (ACTION_REMINDER.equals(intent.getAction())) {
                // goAsync is called before run so the worker gets the pending result it must later
                // finish.
                new DailyLocalReminderWorker(context, goAsync()).run();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
