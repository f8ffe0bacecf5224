/*
 * Turns ad-load outcomes into screen updates, choosing the behaviour by the mode given at
 * construction and casting the untyped target to match it. In mode 0 the target is a
 * QuotePreviewActivity: a failed load re-lays out its ad container at the bottom and shows the
 * configured banner there, and a successful load makes the container visible. On failure, any mode
 * outside 0–4 clears the shared AppConfig.adShown flag and tells an AdVisibilityListener target
 * about it. On a successful load, only mode 5 sets that flag and notifies the listener. Modes 1–4
 * do nothing either way.
 */
package app.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galnonia.facts.activities.QuotePreviewActivity;

import ads.AdEventListener;
import ads.AdLoadError;
import utils.AdVisibilityListener;
import utils.AppConfig;
import utils.AppUtils;

public final class AdCallback extends AdEventListener {
    public final int mode;
    /**
     * The runtime type depends on mode: QuotePreviewActivity for mode 0, AdVisibilityListener for
     * the listener branches. It is cast without a check, so a mismatched pair throws
     * ClassCastException.
     */
    public final Object target;
    public AdCallback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
    @Override
    public final void onAdFailed(AdLoadError error) {
        switch (mode) {
            case 0: {
                QuotePreviewActivity activity = (QuotePreviewActivity) target;
                if (activity.adLayout != null) {
                    try {
                        // The fallback runs only when a banner is configured. Otherwise the failed
                        // ad container is left as it is.
                        if (AppConfig.bannerAd != null) {
                            activity.adLayout.removeAllViews();
                            // Width wraps content and height is the configured banner height, so
                            // the container is sized for the banner before showBanner fills it.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppConfig.bannerHeight);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            activity.adLayout.setLayoutParams(params);
                            AppConfig.showBanner(activity, activity.adLayout, activity.analytics);
                        }
                    } catch (Exception e) {
                        AppUtils.logError(e);
                    }
                }
                break;
            }
            case 1: break;
            case 2: break;
            case 3: break;
            case 4: break;
            // This branch catches mode 5 and any other unlisted value, negatives included. The
            // shared flag is cleared before the callback, so the listener already sees adShown as
            // false.
            default: {
                AppConfig.adShown = false;
                ((AdVisibilityListener) target).onAdVisibilityChanged(false);
                break;
            }
        }
    }
    @Override
    public final void onAdLoaded() {
        switch (mode) {
            case 0: {
                QuotePreviewActivity activity = (QuotePreviewActivity) target;
                activity.adLayout.setVisibility(View.VISIBLE);
                break;
            }
            case 1: break;
            case 2: break;
            case 3: break;
            case 4: break;
            // Only mode 5 reports success to the listener. Every other listener-style mode stays
            // silent on load.
            case 5: {
                AppConfig.adShown = true;
                ((AdVisibilityListener) target).onAdVisibilityChanged(true);
                break;
            }
            default: break;
        }
    }
}
