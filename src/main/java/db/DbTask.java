/*
 * Holds a query's kind, row limit and callback; DbExecutor reads getSql and getArgs to build the
 * query run.
 */
package db;

import app.results.ResultCallback;

/**
 * A stories query for DbExecutor.submit. Kind 0 reads up to count stories in random order; any
 * other kind reads up to count stories with the unread ones first (the next fact to show).
 */
public final class DbTask {

    public final int count;
    public final ResultCallback callback;
    public final int kind;

    public DbTask(int count, ResultCallback callback, int kind) {
        this.count = count;
        this.callback = callback;
        this.kind = kind;
    }

    public final String getSql() {
        switch (kind) {
            case 0:
                return "SELECT id, description, read, favourite FROM stories ORDER BY RANDOM() LIMIT CAST(? AS INTEGER)";
            default:
                // read holds "0" or "1", so ORDER BY read puts unread rows first and RANDOM()
                // shuffles within each group; count 3 with two unread rows gives both, then one
                // random read row.
                return "SELECT id, description, read, favourite FROM stories ORDER BY read, RANDOM() LIMIT CAST(? AS INTEGER)";
        }
    }

    public final String[] getArgs() {
        return new String[]{String.valueOf(count)};
    }
}
