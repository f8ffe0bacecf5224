// Stands in for Firebase Analytics' logger (zzgi): its outputs by level, with separate warning and
// info outputs for internal messages and for messages coming from the service.
package app.dispatch;

import android.util.Log;

public final class Logger {
    public final LogChannel error = new LogChannel("error", Log.ERROR);
    public final LogChannel warning = new LogChannel("warning", Log.WARN);
    public final LogChannel warningInternal = new LogChannel("warningInternal", Log.WARN);
    public final LogChannel warningService = new LogChannel("warningService", Log.WARN);
    public final LogChannel info = new LogChannel("info", Log.INFO);
    public final LogChannel infoInternal = new LogChannel("infoInternal", Log.INFO);
    public final LogChannel infoService = new LogChannel("infoService", Log.INFO);
    public final LogChannel debug = new LogChannel("debug", Log.DEBUG);
    public final LogChannel verbose = new LogChannel("verbose", Log.VERBOSE);
}
