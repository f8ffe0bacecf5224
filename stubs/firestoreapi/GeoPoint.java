// Stands in for Firestore's public GeoPoint: a latitude/longitude pair.
package firestoreapi;

public final class GeoPoint {
    public final double latitude;
    public final double longitude;

    public GeoPoint(double latitude, double longitude) {
        // Unlike Firestore's GeoPoint, an out-of-range latitude or longitude is not rejected.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
