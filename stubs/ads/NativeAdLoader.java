// Stands in for AdMob's AdLoader for native ads: a load answers at once on the calling thread
// with one ad, handed to the callback.
package ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoader {
    private NativeAdLoader() {
    }

    public static void load(Context context, String adUnitId, NativeAdCallback callback) {
        // Always succeeds, and at once here, unlike AdMob's loader, whose loads can fail.
        callback.addPendingAd(new NativeAd("Native ad"));
    }
}
