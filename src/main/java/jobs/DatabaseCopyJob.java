/*
 * Hands the JSON array to the database's copyJson (the app.consent ResultCallback) and passes the
 * returned count, boxed as a Long, to the app.results callback on whatever thread runs the job.
 */
package jobs;

import org.json.JSONArray;

import app.consent.ResultCallback;

/**
 * Copies a JSON data set into the local database (see ResultCallback.copyJson) and reports the
 * number of rows written as a Long, -1 on failure, on the worker thread.
 */
public final class DatabaseCopyJob implements Runnable {

    public final ResultCallback database;
    public final JSONArray data;
    public final app.results.ResultCallback callback;
    public final int mode;

    public DatabaseCopyJob(ResultCallback database, JSONArray data, app.results.ResultCallback callback, int mode) {
        this.database = database;
        this.data = data;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Without a try here, an exception from copyJson reaches the running thread and the
        // callback is never called.
        callback.onResult(Long.valueOf(database.copyJson(data)));
    }
}
