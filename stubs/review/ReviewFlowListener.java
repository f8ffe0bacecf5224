// Stands in for Play Core's OnCompleteListener of a review task.
package review;

public interface ReviewFlowListener {
    void onComplete(ReviewFlow flow);
}
