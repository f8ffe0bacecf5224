// Stands in for the Play services Task API (com.google.android.gms.tasks.Task): the result of an
// asynchronous Firebase call, with listeners that run on the main looper.
package tasks;

public abstract class TaskResult {

    public abstract boolean isSuccessful();

    /** The result of a successful task; throws when the task failed or has not finished. */
    public abstract Object getResult();

    public abstract Exception getException();

    public abstract TaskResult addSuccessListener(SuccessListener listener);

    public abstract TaskResult addFailureListener(FailureListener listener);

    public abstract TaskResult addCompleteListener(CompletionListener listener);
}
