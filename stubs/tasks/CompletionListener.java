// Stands in for the Play services Task API's OnCompleteListener.
package tasks;

public interface CompletionListener {
    void onComplete(TaskResult task);
}
