// Stands in for the Realtime Database's ValueEventListener.
package realtime;

public interface ValueListener {
    void onDataSnapshot(Snapshot snapshot);

    void onDataError(DatabaseFailure error);
}
