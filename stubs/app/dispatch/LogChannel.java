// Stands in for one output of Firebase Analytics' logger (zzgk): a level and visibility; each
// message is formatted with its arguments, kept, and written to android.util.Log under "FA".
package app.dispatch;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class LogChannel {
    public final String name;
    public final int priority;
    public final List<String> messages = new ArrayList<>();

    public LogChannel(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    private synchronized void write(String message, Object... args) {
        StringBuilder text = new StringBuilder(message == null ? "" : message);
        String separator = ": ";
        for (Object arg : args) {
            text.append(separator).append(arg);
            separator = ", ";
        }
        messages.add(text.toString());
        Log.println(priority, "FA", text.toString());
    }

    public final void log(String message) {
        write(message);
    }

    public final void logOneArg(Object arg, String message) {
        write(message, arg);
    }

    public final void logTwoArgs(Object arg1, Object arg2, String message) {
        write(message, arg1, arg2);
    }

    public final void logThreeArgs(String message, Object arg1, Object arg2, Object arg3) {
        write(message, arg1, arg2, arg3);
    }

    public final void report(Object arg, String message) {
        write(message, arg);
    }
}
