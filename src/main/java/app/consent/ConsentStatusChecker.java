/*
 * Reports whether consent is resolved by reading a stored status only after the lock-guarded ready
 * flag is set. Before that, the status counts as 0, which never resolves.
 */
package app.consent;

import info.ConsentInfoSource;

public final class ConsentStatusChecker {
    public final ConsentStore store;
    public final ConsentInfoSource infoSource;
    public final Object lock;
    public boolean ready;

    public ConsentStatusChecker(ConsentStore store, ConsentInfoSource infoSource) {
        this.lock = new Object();
        this.ready = false;
        this.store = store;
        this.infoSource = infoSource;
    }

    public final boolean isConsentResolved() {
        boolean isReady;
        synchronized (this.lock) {
            isReady = this.ready;
        }
        // A false flag skips the preferences read entirely, so an empty store is never consulted.
        int status = !isReady ? 0 : this.store.preferences.getInt("consent_status", 0);
        // Only the stored statuses 1 and 3 count as resolved.
        return status == 1 || status == 3;
    }
}
