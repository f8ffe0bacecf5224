// Stands in for AdMob's NativeAd.OnNativeAdLoadedListener (the form the QuoteAdapter side uses).
package ads;

import com.google.android.gms.internal.ads.Za;

public interface NativeAdCallback {
    void addPendingAd(Za ad);
}
