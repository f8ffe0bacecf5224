// Stands in for Firebase Analytics' environment (zzhf) as far as the event logger uses it: its log,
// which must exist before use.
package app.dispatch;

public final class AnalyticsEnvironment {
    public final AnalyticsLog log;

    public AnalyticsEnvironment(AnalyticsLog log) {
        this.log = log;
    }

    public static void checkInitialized(AnalyticsLog log) {
        if (log == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
