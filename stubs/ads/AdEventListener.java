// Stands in for AdMob's AdListener: told when a banner load succeeds or fails.
package ads;

public abstract class AdEventListener {
    public abstract void onAdLoaded();

    public abstract void onAdFailed(AdLoadError error);
}
