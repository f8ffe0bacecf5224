// Stands in for the AdMob ad objects' destroy() lifecycle (AdView, NativeAd): not served here.
package ads;

public interface AdLifecycle {
    void destroy();
}
