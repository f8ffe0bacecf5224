// Stands in for Firestore's local Persistence as the overlay migration uses it: transactions run
// one at a time under a label, and buildOverlays() computes, for each user, the document keys
// touched by that user's pending mutation batches, once, while a migration is pending.
package persistence;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.DocumentKey;

public final class LocalPersistence {
    private final Map<String, List<Set<DocumentKey>>> mutationBatches = new LinkedHashMap<>();
    private final Map<String, Set<DocumentKey>> overlays = new LinkedHashMap<>();
    private boolean pendingOverlayMigration = true;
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

    public synchronized void addMutationBatch(String userId, Set<DocumentKey> keys) {
        List<Set<DocumentKey>> batches = mutationBatches.get(userId);
        if (batches == null) {
            batches = new ArrayList<>();
            mutationBatches.put(userId, batches);
        }
        batches.add(new HashSet<>(keys));
    }

    // Runs inside the "build overlays" transaction.
    public synchronized void buildOverlays() {
        if (currentTransaction == null) {
            throw new IllegalStateException("buildOverlays() must run inside a transaction");
        }
        if (!pendingOverlayMigration) {
            return;
        }
        for (Map.Entry<String, List<Set<DocumentKey>>> user : mutationBatches.entrySet()) {
            Set<DocumentKey> keys = new HashSet<>();
            for (Set<DocumentKey> batch : user.getValue()) {
                keys.addAll(batch);
            }
            overlays.put(user.getKey(), keys);
        }
        pendingOverlayMigration = false;
    }

    public synchronized Set<DocumentKey> getOverlayKeys(String userId) {
        Set<DocumentKey> keys = overlays.get(userId);
        return keys == null ? new HashSet<DocumentKey>() : new HashSet<>(keys);
    }

    public synchronized boolean hasPendingOverlayMigration() {
        return pendingOverlayMigration;
    }
}
