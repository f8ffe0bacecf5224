// Stands in for the switch map javac makes for a switch on Firebase Analytics' log level enum:
// mapping[level ordinal] is 1 error, 2 warning, 3 info, 4 debug, 5 verbose, 0 unknown.
package app.dispatch;

import enums.EnumIndex;

public final class LogLevelSwitch {
    public static final int[] mapping = new int[EnumIndex.Level.values().length];

    static {
        mapping[EnumIndex.Level.ERROR.ordinal()] = 1;
        mapping[EnumIndex.Level.WARN.ordinal()] = 2;
        mapping[EnumIndex.Level.INFO.ordinal()] = 3;
        mapping[EnumIndex.Level.DEBUG.ordinal()] = 4;
        mapping[EnumIndex.Level.VERBOSE.ordinal()] = 5;
    }

    private LogLevelSwitch() {
    }
}
