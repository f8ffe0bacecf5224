// Stands in for the Play services Task API's TaskCompletionSource: the producer side of a task.
package tasks;

public final class TaskSource {

    public final ResultTask task = new ResultTask();

    public final void setResult(Object result) {
        task.complete(result, null);
    }

    public final void setException(Exception e) {
        task.complete(null, e);
    }
}
