// Stands in for the logger reached from Firebase Analytics' environment (its warning output).
package app.dispatch;

import android.util.Log;

public final class AnalyticsLog {
    public final LogChannel warning = new LogChannel("warning", Log.WARN);
}
