/*
 * Runnable that carries a loaded value to onLoaded. result must be assigned before the task is
 * posted.
 */
package app.tasks;

/**
 * A step that receives a finished load on the thread it is run on: set result, then post it.
 */
public abstract class TaskCallback implements Runnable {

    /**
     * Stays null if it is never assigned, and onLoaded then receives null.
     */
    public Object result;

    public abstract void onLoaded(Object result);

    @Override
    public final void run() {
        onLoaded(result);
    }
}
