/*
 * Handles one reminder broadcast: it checks the setting, arms a timeout on a shared single-thread
 * scheduler, then queues a one-row query and a finish step on the database worker. Several paths
 * reach finish (the queued finish, the timeout, a setup error), and finish runs its body only
 * once, so whichever comes first ends the broadcast and releases the database.
 */
package com.galnonia.facts.scheduling;

import android.content.BroadcastReceiver;
import android.content.Context;

import androidx.preference.PreferenceManager;

import com.galnonia.facts.R;
import com.galnonia.facts.models.QuoteModel;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.callbacks.ResultCallback;
import app.callbacks.SettingsTagListener;
import app.scheduling.CancellableTask;
import db.DbTask;
import utils.AppUtils;

/**
 * One daily reminder: reads a random fact from the local database and posts it as a notification
 * (app.callbacks.ResultCallback, any mode but 0, does the posting). Nothing is posted while the
 * daily notifications switch of the settings is off. The broadcast that started it is finished
 * once the result was handled, or after TIMEOUT_SECONDS when the database does not answer.
 */
public final class DailyLocalReminderWorker implements Runnable {
    public static final long TIMEOUT_SECONDS = 9;
    /**
     * Created lazily by getTimer and shared by all workers, so one thread runs every pending
     * timeout.
     */
    public static ScheduledExecutorService timer;

    public final Context context;
    public final BroadcastReceiver.PendingResult pendingResult;
    public ArrayList quoteList;
    public QuoteModel todayQuote;
    public SettingsTagListener callback;
    public app.consent.ResultCallback database;
    public boolean finished;

    public DailyLocalReminderWorker(Context context, BroadcastReceiver.PendingResult pendingResult) {
        // Keeps the application context, which outlives the receiver call the worker was started
        // from.
        this.context = context.getApplicationContext();
        this.pendingResult = pendingResult;
    }

    public static synchronized ScheduledExecutorService getTimer() {
        if (timer == null) {
            timer = Executors.newSingleThreadScheduledExecutor();
        }
        return timer;
    }

    @Override
    public final void run() {
        try {
            boolean dailyOn = PreferenceManager.getDefaultSharedPreferences(context)
                    .getBoolean(context.getString(R.string.daily_not_on_off_key), true);
            // A missing preference counts as on; with it off no query runs, but finish still
            // completes the goAsync broadcast.
            if (!dailyOn) {
                finish();
                return;
            }
            database = new app.consent.ResultCallback(context);
            CancellableTask timeout = new CancellableTask(this);
            // Armed before the query is queued, so a query that never answers still ends the
            // broadcast after TIMEOUT_SECONDS; the listener holds the task and its future for
            // finish to cancel.
            callback = new SettingsTagListener(timeout, getTimer().schedule(timeout, TIMEOUT_SECONDS, TimeUnit.SECONDS));
            // Kind 0 with count 1 asks for one random story, read or not; ResultCallback mode 1
            // gets the row on the main thread.
            database.executor.submit(new DbTask(1, new ResultCallback(1, this), 0));
            // Queued after the query, so it reaches the main thread after the query's result.
            database.executor.execute(new FinishPoster(this));
        } catch (Exception e) {
            AppUtils.logException(e);
            finish();
        }
    }

    /**
     * Finishes the broadcast and closes the database; only the first call does anything.
     */
    public final synchronized void finish() {
        if (finished) {
            return;
        }
        // Set under the lock before any cleanup, so a second caller racing in returns at once and
        // a cleanup failure still leaves later calls as no-ops.
        finished = true;
        try {
            SettingsTagListener timeout = callback;
            callback = null;
            if (timeout != null) {
                timeout.cancel();
            }
            if (database != null) {
                database.release();
            }
            if (pendingResult != null) {
                pendingResult.finish();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public static final class FinishPoster implements Runnable {
        public final DailyLocalReminderWorker worker;

        public FinishPoster(DailyLocalReminderWorker worker) {
            this.worker = worker;
        }

        @Override
        public final void run() {
            worker.database.mainHandler.post(worker::finish);
        }
    }
}
