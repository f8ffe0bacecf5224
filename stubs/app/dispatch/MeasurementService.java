// Stands in for Firebase Analytics' measurement service side, as far as logging goes: it owns the
// logger.
package app.dispatch;

public final class MeasurementService {
    private final Logger logger = new Logger();

    public final Logger getLogger() {
        return logger;
    }
}
