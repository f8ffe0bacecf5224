// Stands in for Firebase Analytics' event logger interface (zzij): client is the client-side
// measurement; the six-argument form is the internal entry that the interceptor uses.
package app.dispatch;

import android.os.Bundle;

import clock.DefaultClock;

public interface EventLogger {
    MeasurementClient client = new MeasurementClient();

    void logEvent(String origin, String name, Bundle params);

    default DefaultClock getClock() {
        return DefaultClock.getInstance();
    }

    // An event not meant to be logged is dropped; the time is stored in the params under
    // "_timestamp_millis".
    default void logEvent(String origin, String name, Bundle params, boolean logEvent, boolean triggerCallbacks, long timestampMillis) {
        if (!logEvent) {
            return;
        }
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        copy.putLong("_timestamp_millis", timestampMillis);
        logEvent(origin, name, copy);
    }
}
