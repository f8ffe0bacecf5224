/*
 * Creates the two tables and an index on first open and rebuilds them on a version change;
 * SQLiteOpenHelper calls onCreate or onUpgrade when the database is first opened.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local facts database. One schema serves every query of the app: "categories" for
 * the category lists and dashboard grids (type facts, pictures, articles or trivia) and
 * "stories" for the text facts (read and favourite hold "0" or "1").
 */
public final class DbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "facts.db";
    /**
     * Raising this runs onUpgrade, which drops both tables, so every stored read and favourite
     * flag is lost.
     */
    public static final int DATABASE_VERSION = 1;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE categories (id INTEGER PRIMARY KEY, name TEXT NOT NULL, "
                + "type TEXT NOT NULL, type_id INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE stories (id INTEGER PRIMARY KEY, category_id INTEGER NOT NULL DEFAULT 0, "
                + "description TEXT NOT NULL, read TEXT NOT NULL DEFAULT '0', favourite TEXT NOT NULL DEFAULT '0')");
        // Serves the per-category story lookups that filter on category_id.
        db.execSQL("CREATE INDEX stories_category ON stories (category_id)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // stories goes first, then categories; both are recreated empty by onCreate.
        db.execSQL("DROP TABLE IF EXISTS stories");
        db.execSQL("DROP TABLE IF EXISTS categories");
        onCreate(db);
    }
}
