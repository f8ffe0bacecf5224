/*
 * Deferring a job through run puts it at the back of the worker's queue, so it follows any queries
 * queued before run was called.
 */
package db;

/**
 * Queues a job (a database copy) on the database's worker, so it runs after the queries
 * already waiting there.
 */
public final class DbJob implements Runnable {

    public final DbExecutor executor;
    public final Runnable job;
    public final int mode;

    public DbJob(DbExecutor executor, Runnable job, int mode) {
        this.executor = executor;
        this.job = job;
        this.mode = mode;
    }

    @Override
    public final void run() {
        executor.execute(job);
    }
}
