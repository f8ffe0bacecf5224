// Stands in for Firebase Analytics' consent types (the storage/consent kinds a consent string
// covers), in declaration order.
package app.dispatch;

public enum ConsentType {
    AD_STORAGE,
    ANALYTICS_STORAGE,
    AD_USER_DATA,
    AD_PERSONALIZATION
}
