/*
 * Closes the credit dialog held by the CreditDialogClickListener passed in as target, some time
 * after its click; a failed dismiss is logged, not thrown.
 */
package runnables;

import app.callbacks.CreditDialogClickListener;
import utils.AppUtils;

/**
 * A step run some time after a click. Its one mode, 9, follows CreditDialogClickListener opening
 * the source screen: the credit dialog it came from is closed.
 */
public final class DelayedRunnable implements Runnable {
    public final CreditDialogClickListener listener;

    public DelayedRunnable(int mode, Object target) {
        // The target must be a CreditDialogClickListener, or construction throws
        // ClassCastException.
        this.listener = (CreditDialogClickListener) target;
    }

    @Override
    public final void run() {
        try {
            listener.dialog.dismiss();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }
}
