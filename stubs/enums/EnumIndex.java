// Stands in for the log level enum of Firebase Analytics' logger: maps an android.util.Log
// priority to the ordinal of its level (UNKNOWN for any other number).
package enums;

public final class EnumIndex {
    public enum Level {
        UNKNOWN, ERROR, WARN, INFO, DEBUG, VERBOSE
    }

    private EnumIndex() {
    }

    public static Level levelOf(int priority) {
        switch (priority) {
            case 2:
                return Level.VERBOSE;
            case 3:
                return Level.DEBUG;
            case 4:
                return Level.INFO;
            case 5:
                return Level.WARN;
            case 6:
                return Level.ERROR;
            default:
                return Level.UNKNOWN;
        }
    }

    public static int ordinalOf(int priority) {
        return levelOf(priority).ordinal();
    }
}
