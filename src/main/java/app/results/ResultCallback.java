/*
 * Abstract single-method sink for an untyped result; each caller casts it to whatever its producer
 * delivers.
 */
package app.results;

/**
 * Receives the result of a local database query, a database copy or a file load. The thread it
 * runs on is the one the producer names.
 */
public abstract class ResultCallback {

    public abstract void onResult(Object result);
}
