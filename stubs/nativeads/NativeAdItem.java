// Stands in for AdMob's NativeAd as the feed lists hold it.
package nativeads;

import ads.AdItem;

public abstract class NativeAdItem extends AdItem {
    public NativeAdItem(String headline) {
        super(headline);
    }
}
