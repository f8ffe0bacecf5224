/*
 * Runs a fixed query for the favourite stories by building a ResultCallback.QueryRun from the
 * database, the SQL, its single argument and the callback, and running it at once on the current
 * thread.
 */
package queries;

import app.consent.ResultCallback;

/**
 * Reads the stories marked favourite ("1"), in id order; the rows reach the callback on the main
 * thread (null when the query fails).
 */
public final class FavouritesQuery implements Runnable {

    public final ResultCallback database;
    public final int mode;
    public final app.results.ResultCallback callback;

    public FavouritesQuery(ResultCallback database, int mode, app.results.ResultCallback callback) {
        this.database = database;
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The placeholder is bound to the text "1", matching the "1"/"0" favourite values that the
        // list's favourite toggle stores.
        new ResultCallback.QueryRun(database,
                "SELECT id, description, read, favourite FROM stories WHERE favourite = ? ORDER BY id",
                new String[]{"1"}, callback).run();
    }
}
