package database;

import java.util.concurrent.Executor;

/**
 * Runs the local database's queries (CategoryQuery, FavouritesQuery) one after another.
 */
public interface QueryExecutor extends Executor {
}
