// Stands in for the Play services Task implementation. A task completes once; every listener,
// whether added before or after completion, is posted to the main looper.
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class ResultTask extends TaskResult {

    private boolean complete;
    private Object result;
    private Exception exception;
    private final ArrayList<Object[]> listeners = new ArrayList<>();

    @Override
    public final synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    @Override
    public final synchronized Object getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // A plain RuntimeException wraps the failure here, where Play's Task throws its
            // subclass RuntimeExecutionException.
            throw new RuntimeException(exception);
        }
        return result;
    }

    @Override
    public final synchronized Exception getException() {
        return exception;
    }

    @Override
    public final TaskResult addSuccessListener(SuccessListener listener) {
        return add(0, listener);
    }

    @Override
    public final TaskResult addFailureListener(FailureListener listener) {
        return add(1, listener);
    }

    @Override
    public final TaskResult addCompleteListener(CompletionListener listener) {
        return add(2, listener);
    }

    final void complete(Object value, Exception e) {
        ArrayList<Object[]> pending;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = e;
            pending = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Object[] entry : pending) {
            post((Integer) entry[0], entry[1]);
        }
    }

    private TaskResult add(int kind, Object listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(new Object[]{kind, listener});
                return this;
            }
        }
        post(kind, listener);
        return this;
    }

    private void post(final int kind, final Object listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(kind, listener);
            }
        });
    }

    // Kind 0 is a success listener, 1 a failure listener, 2 a completion listener.
    private void deliver(int kind, Object listener) {
        switch (kind) {
            case 0:
                if (exception == null) {
                    ((SuccessListener) listener).onSuccess(result);
                }
                break;
            case 1:
                if (exception != null) {
                    ((FailureListener) listener).onFailure(exception);
                }
                break;
            default:
                ((CompletionListener) listener).onComplete(this);
                break;
        }
    }
}
