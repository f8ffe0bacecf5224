/*
 * Holds state shared with the native ad callback: the owning screen, the feed's mixed items and
 * the ads still waiting to be placed. It has no behavior of its own.
 */
package adapters;

import android.app.Activity;

import java.util.ArrayList;

import billing.PurchaseState;
import nativeads.NativeAdItem;

/**
 * The feed items and the native ads waiting to be placed between them, as
 * TaggedWrapper.onNativeAdLoaded reads them: without an owner an ad is handed back at once,
 * and unless the ad removal was bought the queued ads go into items.
 */
public final class FeedAdapter {
    public Activity owner;
    public final ArrayList<Object> items;
    public final ArrayList<NativeAdItem> nativeAds = new ArrayList<>();
    /**
     * Starts as a fresh PurchaseState and can be replaced by the caller.
     */
    public PurchaseState adState = new PurchaseState();

    public FeedAdapter(Activity owner, ArrayList<Object> items) {
        this.owner = owner;
        this.items = items;
    }
}
