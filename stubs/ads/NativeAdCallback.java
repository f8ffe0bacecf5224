// Stands in for AdMob's NativeAd.OnNativeAdLoadedListener (the form the QuoteAdapter side uses).
package ads;

import com.google.android.gms.ads.nativead.NativeAd;

public interface NativeAdCallback {
    void addPendingAd(NativeAd ad);
}
