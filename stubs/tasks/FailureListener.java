// Stands in for the Play services Task API's OnFailureListener.
package tasks;

public interface FailureListener {
    void onFailure(Exception e);
}
