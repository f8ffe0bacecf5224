package runnables;

import app.callbacks.CreditDialogClickListener;
import utils.AppUtils;

/**
 * A step run some time after a click. Mode 9 follows CreditDialogClickListener opening the source
 * screen: the credit dialog it came from is closed.
 */
public final class DelayedRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public DelayedRunnable(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            default:
                try {
                    ((CreditDialogClickListener) target).dialog.dismiss();
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                break;
        }
    }
}
