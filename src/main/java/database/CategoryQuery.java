/*
 * Wraps a fixed, parameterised stories query for one category into a QueryRun and runs it on the
 * calling thread, so it is meant to be queued on the database worker.
 */
package database;

import app.consent.ResultCallback;

/**
 * Reads the stories of one category, in id order; the rows reach the callback on the main
 * thread (null when the query fails).
 */
public final class CategoryQuery implements Runnable {

    public final ResultCallback database;
    public final String categoryId;
    public final app.results.ResultCallback callback;

    public CategoryQuery(ResultCallback database, String categoryId, app.results.ResultCallback callback) {
        this.database = database;
        this.categoryId = categoryId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The id is bound as an argument, not spliced into the SQL, and the stories_category index
        // serves the WHERE clause.
        new ResultCallback.QueryRun(database,
                "SELECT id, description, read, favourite FROM stories WHERE category_id = ? ORDER BY id",
                new String[]{categoryId}, callback).run();
    }
}
