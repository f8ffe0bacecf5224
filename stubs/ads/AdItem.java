// Stands in for AdMob's NativeAd: a loaded native ad with its headline.
package ads;

public abstract class AdItem implements AdLifecycle {
    public final String headline;
    public boolean destroyed;

    public AdItem(String headline) {
        this.headline = headline;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    @Override
    public String toString() {
        return headline;
    }
}
