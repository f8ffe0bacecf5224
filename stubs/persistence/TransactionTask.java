// Stands in for the Runnable Firestore's overlay migration manager runs (SQLiteOverlayMigrationManager.run).
package persistence;

public interface TransactionTask {
    void run();
}
