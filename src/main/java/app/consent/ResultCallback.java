/*
 * Owns the app's SQLite access: a DbHelper opens the database, a DbExecutor runs queued work, and
 * a main-looper Handler carries query results back. A query travels from runQuery to QueryRun on
 * the executor, then through query and readRows, and finally through deliver and ResultDelivery to
 * callback.onResult on the main thread. updateStory shares the executor with queries, while
 * copyJson runs on the caller's thread. close and release both shut the executor down.
 */
package app.consent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.galnonia.facts.models.CategoryModel;
import com.galnonia.facts.models.QuoteModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import db.DbExecutor;
import db.DbHelper;
import db.DbThreads;
import okio.BufferedSource;
import okio.Okio;
import utils.AppUtils;

/**
 * The local facts database. Queries run one at a time on {@link #executor}; their rows come back
 * as QuoteModel (rows with a description column) or CategoryModel (id, name, type, type_id)
 * objects, delivered on the main thread. The copy of a JSON data set and the remote fetch deliver
 * on their own background thread.
 */
public final class ResultCallback {

    /**
     * Each category query returns only id, name, type and type_id, with no description column, so
     * readRows maps the rows to CategoryModel; the queries differ only in the type they match.
     */
    public static final String CATEGORIES_QUERY =
            "SELECT id, name, type, type_id FROM categories WHERE type = 'facts' ORDER BY id";
    public static final String PICTURES_QUERY =
            "SELECT id, name, type, type_id FROM categories WHERE type = 'pictures' ORDER BY id";
    public static final String ARTICLES_QUERY =
            "SELECT id, name, type, type_id FROM categories WHERE type = 'articles' ORDER BY id";
    public static final String DASHBOARD_QUERY =
            "SELECT id, name, type, type_id FROM categories WHERE type = 'trivia' ORDER BY id";

    /**
     * The only columns copyJson takes from a categories row; any other keys in the JSON are
     * ignored.
     */
    public static final List<String> CATEGORY_COLUMNS = Arrays.asList("id", "name", "type", "type_id");
    /**
     * The story columns copyJson may write; read and favourite reach the table only when a row is
     * inserted, never on update.
     */
    public static final List<String> STORY_COLUMNS = Arrays.asList("id", "category_id", "description", "read", "favourite");

    public final Context context;
    public final DbHelper helper;
    public final DbExecutor executor;
    public final Handler mainHandler;

    public ResultCallback(Context context) {
        // The application context outlives any activity, so the helper does not keep an activity
        // alive; the given context is the fallback when it is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.helper = new DbHelper(this.context);
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Built last because it receives this, with helper and mainHandler already set.
        this.executor = new DbExecutor(this);
    }

    public final SQLiteDatabase getDatabase() {
        // Opens the database and, on first use, creates or upgrades it; this can be slow and can
        // throw, and QueryRun and copyJson catch the throw.
        return helper.getWritableDatabase();
    }

    /** Runs the SQL on the calling thread and maps every row. */
    public final ArrayList query(String sql, String[] args) {
        // args may be null when the SQL has no ? placeholders.
        Cursor cursor = getDatabase().rawQuery(sql, args);
        try {
            return readRows(cursor);
        } finally {
            // Closed in finally, so a mapping error does not leave the cursor open.
            cursor.close();
        }
    }

    public static ArrayList readRows(Cursor cursor) {
        ArrayList rows = new ArrayList<>();
        // Looked up once per cursor: any column named description makes every row a QuoteModel,
        // and otherwise every row becomes a CategoryModel. An empty cursor yields an empty list,
        // never null.
        int description = cursor.getColumnIndex("description");
        while (cursor.moveToNext()) {
            if (description >= 0) {
                QuoteModel story = new QuoteModel();
                // id is required in both shapes; getColumnIndexOrThrow throws
                // IllegalArgumentException when it is missing.
                story.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                story.setDescription(cursor.getString(description));
                int read = cursor.getColumnIndex("read");
                int favourite = cursor.getColumnIndex("favourite");
                // Missing flag columns default to "0"; for example, a query selecting only id and
                // description gives unread, non-favourite stories.
                story.setRead(read >= 0 ? cursor.getString(read) : "0");
                story.setFavourite(favourite >= 0 ? cursor.getString(favourite) : "0");
                rows.add(story);
            } else {
                CategoryModel category = new CategoryModel();
                category.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                category.setCategoryName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                int type = cursor.getColumnIndex("type");
                int typeId = cursor.getColumnIndex("type_id");
                // A missing type reads as an empty string, and a missing type_id reads as 0.
                category.setType(type >= 0 ? cursor.getString(type) : "");
                category.setTypeId(typeId >= 0 ? cursor.getInt(typeId) : 0);
                rows.add(category);
            }
        }
        return rows;
    }

    /** Posts the result to the callback on the main thread. */
    public final void deliver(app.results.ResultCallback callback, Object result) {
        // Always posts, even when called on the main thread, so onResult runs on a later turn of
        // the looper.
        mainHandler.post(new ResultDelivery(callback, result));
    }

    /**
     * Runs a query on the database executor. A failed query is logged and reported as null.
     */
    public final void runQuery(String sql, app.results.ResultCallback callback) {
        // No arguments are bound, so sql must hold its values inline.
        executor.execute(new QueryRun(this, sql, null, callback));
    }

    /**
     * Reads the text at url over HTTP on a background thread. The callback gets the body, or
     * null when the request fails or answers with an error status.
     */
    public final void fetchRemoteData(String url, app.results.ResultCallback callback) {
        // Runs through DbThreads, not executor, and RemoteFetch calls back from that thread
        // instead of posting to the main thread.
        DbThreads.run(new RemoteFetch(url, callback));
    }

    /** Saves a story's read and favourite flags ("0" or "1") on the database executor. */
    public final void updateStory(int storyId, String read, String favourite) {
        // Queued on the same executor as the queries, so it never runs alongside one.
        executor.execute(new StoryUpdate(this, storyId, read, favourite));
    }

    /**
     * Copies a data set into the tables in one transaction and returns the number of rows
     * written, or -1 when the data is invalid or the write fails (nothing is kept then). Each
     * element is {"table": "categories"|"stories", "rows": [{column: value, ...}, ...]}; rows
     * are matched by id, and a story that exists keeps its read and favourite flags.
     */
    public final long copyJson(JSONArray data) {
        SQLiteDatabase db;
        try {
            // When the database cannot open, the method returns -1 before any transaction starts.
            db = getDatabase();
        } catch (Exception e) {
            AppUtils.logException(e);
            return -1;
        }
        long copied = 0;
        // All sections share one transaction: a failure in any row, such as a missing id or an
        // unknown table, rolls back every row, including rows from earlier sections.
        db.beginTransaction();
        try {
            // A null data throws inside the try, so the method returns -1. An empty array commits
            // nothing and returns 0.
            for (int i = 0; i < data.length(); i++) {
                JSONObject section = data.getJSONObject(i);
                String table = section.getString("table");
                List<String> columns;
                if ("categories".equals(table)) {
                    columns = CATEGORY_COLUMNS;
                } else if ("stories".equals(table)) {
                    columns = STORY_COLUMNS;
                } else {
                    throw new JSONException("Unknown table " + table);
                }
                JSONArray rows = section.getJSONArray("rows");
                for (int r = 0; r < rows.length(); r++) {
                    JSONObject row = rows.getJSONObject(r);
                    // getInt throws JSONException when id is missing or is not a number, which
                    // fails the whole copy.
                    int id = row.getInt("id");
                    ContentValues values = new ContentValues();
                    for (String column : columns) {
                        if (row.has(column) && !row.isNull(column)) {
                            Object value = row.get(column);
                            if (value instanceof Number) {
                                // Numbers are stored as long, so a value of 2.7 becomes 2;
                                // anything else, such as true, is stored as its text.
                                values.put(column, ((Number) value).longValue());
                            } else {
                                values.put(column, value.toString());
                            }
                        }
                    }
                    // The update copy drops read and favourite so that existing flags survive,
                    // while values keeps them for a first insert.
                    ContentValues content = new ContentValues(values);
                    content.remove("read");
                    content.remove("favourite");
                    int updated = db.update(table, content, "id = ?", new String[]{String.valueOf(id)});
                    // When no row has this id yet, the row is inserted with all its columns;
                    // insertOrThrow turns a constraint failure into an exception, and so into a
                    // rollback.
                    if (updated == 0) {
                        db.insertOrThrow(table, null, values);
                    }
                    // Counts every row written across all sections: 3 categories and 10 stories
                    // return 13.
                    copied++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AppUtils.logException(e);
            copied = -1;
        } finally {
            // Commits only if setTransactionSuccessful was reached; otherwise every change is
            // rolled back.
            db.endTransaction();
        }
        return copied;
    }

    /** Closes the database now; queued queries are dropped. */
    public final void close() {
        executor.shutdownNow();
        helper.close();
    }

    /** Lets the queued queries finish, then closes the database. */
    public final void release() {
        // Closer is queued before shutdown, so it is the last task queued and runs after all
        // earlier work.
        executor.execute(new Closer(helper));
        executor.shutdown();
    }

    public static final class ResultDelivery implements Runnable {
        public final app.results.ResultCallback callback;
        public final Object result;

        public ResultDelivery(app.results.ResultCallback callback, Object result) {
            this.callback = callback;
            this.result = result;
        }

        @Override
        public final void run() {
            callback.onResult(result);
        }
    }

    public static final class QueryRun implements Runnable {
        public final ResultCallback database;
        public final String sql;
        public final String[] args;
        public final app.results.ResultCallback callback;

        public QueryRun(ResultCallback database, String sql, String[] args, app.results.ResultCallback callback) {
            this.database = database;
            this.sql = sql;
            this.args = args;
            this.callback = callback;
        }

        @Override
        public final void run() {
            // Null means the query failed, while a query that matched nothing yields an empty
            // list, so callbacks can tell the two apart.
            ArrayList rows = null;
            try {
                rows = database.query(sql, args);
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            // The callback is called even after a failure.
            database.deliver(callback, rows);
        }
    }

    public static final class RemoteFetch implements Runnable {
        public final String url;
        public final app.results.ResultCallback callback;

        public RemoteFetch(String url, app.results.ResultCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public final void run() {
            String body = null;
            try {
                // java.net.URL reads file: as well as http(s); an HTTP error status throws.
                try (BufferedSource source = Okio.buffer(Okio.source(new URL(url).openStream()))) {
                    // The whole body is read into memory as UTF-8, and try-with-resources closes
                    // the stream.
                    body = source.readUtf8();
                }
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            // Called on the fetch thread, not posted to the main thread, and given null after any
            // failure.
            callback.onResult(body);
        }
    }

    /**
     * Changes only read and favourite; a storyId with no matching row updates nothing and reports
     * nothing.
     */
    public static final class StoryUpdate implements Runnable {
        public final ResultCallback database;
        public final int storyId;
        public final String read;
        public final String favourite;

        public StoryUpdate(ResultCallback database, int storyId, String read, String favourite) {
            this.database = database;
            this.storyId = storyId;
            this.read = read;
            this.favourite = favourite;
        }

        @Override
        public final void run() {
            try {
                ContentValues values = new ContentValues();
                values.put("read", read);
                values.put("favourite", favourite);
                database.getDatabase().update("stories", values, "id = ?", new String[]{String.valueOf(storyId)});
            } catch (Exception e) {
                AppUtils.logException(e);
            }
        }
    }

    /**
     * The final task queued by release; closing the helper closes its database.
     */
    public static final class Closer implements Runnable {
        public final DbHelper helper;

        public Closer(DbHelper helper) {
            this.helper = helper;
        }

        @Override
        public final void run() {
            helper.close();
        }
    }
}
