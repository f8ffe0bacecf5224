/*
 * Time-limit Runnable for a reminder worker, meant to be posted with a delay. Setting cancelled
 * before it fires keeps it from calling finish on the worker.
 */
package app.scheduling;

import com.galnonia.facts.scheduling.DailyLocalReminderWorker;

/**
 * The time limit of a reminder worker: when it runs before being cancelled (the fact query has
 * not answered yet), the worker stops waiting and finishes.
 */
public final class CancellableTask implements Runnable {
    public final DailyLocalReminderWorker worker;
    /**
     * Volatile because one thread sets it and the thread that runs this task reads it.
     */
    public volatile boolean cancelled;

    public CancellableTask(DailyLocalReminderWorker worker) {
        this.worker = worker;
    }

    @Override
    public final void run() {
        if (!cancelled) {
            worker.finish();
        }
    }
}
