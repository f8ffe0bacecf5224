// Stands in for the consent platform's (UMP) consent-info request handler: the store it updates
// and the background executor its update tasks run on.
package info;

import app.consent.ConsentStore;

import java.util.concurrent.Executors;

public final class ConsentInfoSource {
    public final ConsentStore store;
    public final Object executor;

    public ConsentInfoSource(ConsentStore store) {
        this.store = store;
        this.executor = Executors.newSingleThreadExecutor();
    }
}
