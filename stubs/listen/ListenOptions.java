// Stands in for Firestore's EventManager.ListenOptions: which events a snapshot listener gets.
// The replacement's data does not change while a listener is registered, so every listener gets
// exactly one snapshot, with no metadata-only events whatever these flags say.
package listen;

public final class ListenOptions {
    public boolean includeDocumentMetadata;
    public boolean includeQueryMetadata;
    public boolean waitForSync;
    /** 0 reads from the server and the cache, 1 the cache only (both read the data folder here). */
    public int sourceMode;
}
