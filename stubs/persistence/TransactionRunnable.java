// Stands in for the Runnable that Firestore's local persistence runs inside a transaction. Mode 21 is the body of Firestore's "build overlays" transaction:
// target is the dispatcher whose target is the LocalPersistence.
package persistence;

import app.dispatch.CallbackDispatcher;

public final class TransactionRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public TransactionRunnable(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch (mode) {
            case 21:
                ((LocalPersistence) ((CallbackDispatcher) target).target).buildOverlays();
                break;
            default:
                throw new IllegalStateException("Unknown mode " + mode);
        }
    }
}
