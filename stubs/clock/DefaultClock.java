// Stands in for Google Play services' DefaultClock: the wall clock of the device.
package clock;

public final class DefaultClock {
    private static final DefaultClock instance = new DefaultClock();

    private DefaultClock() {
    }

    public static DefaultClock getInstance() {
        return instance;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
