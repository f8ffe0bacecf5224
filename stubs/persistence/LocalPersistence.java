// Stands in for Firestore's local Persistence as the overlay migration uses it: transactions run
// one at a time under a label; buildOverlays() must run inside one, and finds nothing to build (the
// app keeps no pending writes, so there are no overlays).
package persistence;

public final class LocalPersistence {
    private String currentTransaction;

    public synchronized void runTransaction(String action, Runnable operation) {
        if (currentTransaction != null) {
            throw new IllegalStateException("Transaction '" + action + "' started inside '" + currentTransaction + "'");
        }
        currentTransaction = action;
        try {
            operation.run();
        } finally {
            currentTransaction = null;
        }
    }

    // Runs inside the "build overlays" transaction.
    public synchronized void buildOverlays() {
        if (currentTransaction == null) {
            throw new IllegalStateException("buildOverlays() must run inside a transaction");
        }
    }
}
