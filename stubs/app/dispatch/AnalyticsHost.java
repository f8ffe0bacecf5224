// Stands in for Firebase Analytics' measurement host: its environment (null before set-up), the
// worker that events are posted to, and the events recorded there in order (each a copy of its
// params with "_o" = origin and "_n" = name).
package app.dispatch;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class AnalyticsHost {
    public final AnalyticsEnvironment environment;
    private final Handler worker;
    private final List<Bundle> events = new ArrayList<>();

    public AnalyticsHost(AnalyticsEnvironment environment, Handler worker) {
        this.environment = environment;
        this.worker = worker;
    }

    public final Handler worker() {
        return worker;
    }

    public final synchronized void record(String origin, String name, Bundle params) {
        Bundle event = params == null ? new Bundle() : new Bundle(params);
        event.putString("_o", origin);
        event.putString("_n", name);
        events.add(event);
    }

    public final synchronized List<Bundle> getEvents() {
        return new ArrayList<>(events);
    }
}
