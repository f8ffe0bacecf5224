/*
 * Wraps one single-thread executor so database work runs in submission order; submit turns a
 * DbTask into a QueryRun, and anything queued later with execute runs after it, which lets callers
 * chain steps.
 */
package db;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.consent.ResultCallback;
import database.QueryExecutor;
import utils.AppUtils;

/**
 * The local database's single worker thread: every query, update and copy runs here in order.
 */
public final class DbExecutor implements QueryExecutor {

    public final ResultCallback database;
    public final ExecutorService worker;

    public DbExecutor(ResultCallback database) {
        this.database = database;
        this.worker = Executors.newSingleThreadExecutor();
    }

    /** Runs the task's query; its rows reach the task's callback on the main thread. */
    public final void submit(DbTask task) {
        execute(new ResultCallback.QueryRun(database, task.getSql(), task.getArgs(), task.callback));
    }

    @Override
    public final void execute(Runnable command) {
        try {
            worker.execute(command);
        } catch (Exception e) {
            // The database was closed; the work is dropped.
            AppUtils.logException(e);
        }
    }

    public final void shutdown() {
        // shutdown lets queued work finish while shutdownNow interrupts it and drops what is
        // waiting; after either, execute logs instead of running.
        worker.shutdown();
    }

    public final void shutdownNow() {
        worker.shutdownNow();
    }
}
