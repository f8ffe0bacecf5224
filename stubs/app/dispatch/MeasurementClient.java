// Stands in for the client side of Firebase Analytics' measurement (the app process), which takes
// no events with an origin of their own.
package app.dispatch;

public final class MeasurementClient {
}
