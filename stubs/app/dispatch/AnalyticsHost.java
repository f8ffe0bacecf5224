// Stands in for Firebase Analytics' measurement host: its environment (null before set-up), the
// worker that events are posted to, and the recording of each event there (written to the log
// with "_o" = origin and "_n" = name added to its params).
package app.dispatch;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public final class AnalyticsHost {
    public final AnalyticsEnvironment environment;
    private final Handler worker;

    public AnalyticsHost(AnalyticsEnvironment environment, Handler worker) {
        this.environment = environment;
        this.worker = worker;
    }

    public final Handler worker() {
        return worker;
    }

    public final void record(String origin, String name, Bundle params) {
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("_o", origin);
        event.putString("_n", name);
        Log.d("FA", "Recording event: " + event);
    }
}
