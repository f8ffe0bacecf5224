// Stands in for Firebase's public Timestamp: seconds since the epoch plus nanoseconds
// (0..999,999,999), also for instants before 1970.
package timestamp;

import java.util.Date;

public final class Timestamp {
    public final long seconds;
    public final int nanoseconds;

    public Timestamp(long seconds, int nanoseconds) {
        // Unchecked here; Firebase's Timestamp throws IllegalArgumentException for out-of-range
        // nanoseconds.
        this.seconds = seconds;
        this.nanoseconds = nanoseconds;
    }

    public Timestamp(Date date) {
        long millis = date.getTime();
        long secs = millis / 1000;
        int nanos = (int) (millis % 1000) * 1000000;
        if (nanos < 0) {
            secs -= 1;
            nanos += 1000000000;
        }
        this.seconds = secs;
        this.nanoseconds = nanos;
    }
}
