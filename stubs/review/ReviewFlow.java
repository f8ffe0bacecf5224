// Stands in for Play Core's Task of the review API; it is already complete when returned, so a
// listener added is told at once.
package review;

public final class ReviewFlow {
    public final boolean successful;
    public final Object result;

    public ReviewFlow(boolean successful, Object result) {
        this.successful = successful;
        this.result = result;
    }

    public final ReviewFlow addListener(ReviewFlowListener listener) {
        // Runs synchronously; Play posts to main thread.
        listener.onComplete(this);
        return this;
    }
}
