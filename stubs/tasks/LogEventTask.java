// Stands in for the Runnable Firebase Analytics posts to its worker to record one event; mode 15
// records it on the dispatcher's AnalyticsHost.
package tasks;

import android.os.Bundle;

import app.dispatch.AnalyticsHost;
import app.dispatch.CallbackDispatcher;

public final class LogEventTask implements Runnable {
    private final CallbackDispatcher dispatcher;
    private final String origin;
    private final String name;
    private final Bundle params;
    private final int mode;

    public LogEventTask(CallbackDispatcher dispatcher, String origin, String name, Bundle params, int mode) {
        this.dispatcher = dispatcher;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 15:
                ((AnalyticsHost) dispatcher.target).record(origin, name, params);
                break;
            default:
                throw new IllegalStateException("Unknown mode " + mode);
        }
    }
}
