// Stands in for the Play services Task API's OnSuccessListener.
package tasks;

public interface SuccessListener {
    void onSuccess(Object result);
}
