/*
 * Holds the ad and content settings in static fields and runs the ad flow shared by all screens.
 * Nothing is requested until canRequestAds is true. initAds then starts the SDK, measures banners
 * and loads the shared and exit banners. loadBanner puts a screen's own banner in place, and
 * showBanner moves the shared one in. loadInterstitial records the screen to show over and fetches
 * one ad, countClick spends it through showInterstitialAd, and InterstitialShow fetches the next
 * when it closes.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;

import java.lang.ref.WeakReference;

import ads.AdEventListener;
import ads.AdLifecycle;
import ads.AdLoadError;
import ads.AdManager;
import app.callbacks.AdCallback;
import com.galnonia.facts.activities.SplashScreenActivity;

/**
 * Ad settings and state shared by every screen: banners, the interstitial, the exit ad and the
 * click counter that spaces interstitials out.
 */
public final class AppConfig {
    /**
     * Consent gate: initAds, loadBanner and loadInterstitial return without requesting anything
     * while it is false.
     */
    public static boolean canRequestAds;
    // True once the ads SDK is initialised; screens create their banners only then.
    public static boolean showAds;
    // Banner load result reported through AdCallback.
    public static boolean adShown;
    // True while an interstitial is on screen; hints wait until it closes.
    public static boolean adShowing;

    /**
     * The shown code reads only the first entry of the banner and interstitial lists.
     */
    public static String[] bannerAdIds = {"ca-app-pub-3940256099942544/6300978111"};
    public static String[] interstitialAdIds = {"ca-app-pub-3940256099942544/1033173712"};
    public static String[] nativeAdIds = {"ca-app-pub-3940256099942544/2247696110"};
    public static String[] rewardedAdIds = {"ca-app-pub-3940256099942544/5224354917"};

    // The shared banner, shown in a screen's container when that screen's own banner fails.
    public static AdManager bannerAd;
    // Banner height in pixels; WRAP_CONTENT until initAds measures it.
    public static int bannerHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    // Height of the more-apps tile banner, in dp.
    public static float bannerHeightDp = 100.0f;

    /**
     * Non-null only between a successful load and the next show; showInterstitialAd takes it and
     * clears the field, so each ad is shown once.
     */
    public static InterstitialAd interstitialAd;
    public static AdLifecycle exitAd;
    public static boolean exitAdEnabled;
    public static boolean exitBannerEnabled;
    public static String exitBannerJson = "";
    public static JSONArray dashboardBanners;

    // Every counted click takes one off clickCount; at 0 the interstitial is shown and the count
    // starts again from counterStart.
    public static boolean counterEnabled = true;
    public static long counterStart = 3;
    public static int clickCount = 3;

    public static int downloadCount;
    public static int imageLoadCount;

    // Content settings: the Firestore article collection and its limits, the content rating cut
    // for listed apps, and the weekly reminder switch read from the settings.
    public static String articlesCollection = "articles";
    /**
     * "min@max" for a random pick of article ids, or empty for the default order.
     */
    public static String articleIdRange = "";
    public static int articleLimit = 20;
    public static int pageSize = 10;
    public static int maxContentRating = 12;
    public static boolean weeklyNotificationsOn = false;

    /**
     * Weak, so a screen that was closed can be collected; showInterstitialAd then finds null and
     * shows nothing until another screen registers.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Keeps a second load from starting while one is in flight; cleared by either InterstitialLoad
     * callback, or when starting the load throws.
     */
    private static boolean interstitialLoading;

    private AppConfig() {
    }

    /**
     * A failed local copy is reported like any other failed copy, and logged.
     */
    public static void handleCopyFailure(SplashScreenActivity activity) {
        try {
            // Logged before the callback, so the failure is recorded even if onCopyFinished
            // throws.
            AppUtils.logException(new IllegalStateException("Local database copy failed"));
            activity.onCopyFinished("DB_LOCAL_COPY", false);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Initialises the ads SDK once consent allows it, measures the banner height and loads the
     * shared banner and the exit ad.
     */
    public static void initAds(Context context) {
        try {
            // Returning here leaves showAds false, so screens create no banners before consent.
            if (!canRequestAds) {
                return;
            }
            MobileAds.initialize(context);
            showAds = true;
            // A 50 dp banner converted to pixels, for example 100 px on a screen of density 2.0;
            // showBanner uses it as the shared banner's height.
            bannerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
            // Only a banner that loaded can stand in for a failed one.
            if (bannerAd == null) {
                // A null result leaves bannerAd null, so a later initAds call tries again; once it
                // is set, repeated calls keep the same banner.
                bannerAd = loadedBanner(context, new AdCallback(1, null));
            }
            // The exit dialog shows its ad only when the settings enable it.
            if (exitAdEnabled && exitAd == null) {
                exitAd = loadedBanner(context, null);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /** Loads a banner of the first unit; null when it fails to load. */
    private static AdManager loadedBanner(Context context, AdEventListener listener) {
        AdManager banner = new AdManager(context.getApplicationContext());
        banner.setAdUnitId(bannerAdIds[0]);
        banner.setAdListener(listener);
        banner.loadAd();
        // The loaded flag is read right after loadAd returns; a banner without it is dropped and
        // null is returned.
        return banner.loaded ? banner : null;
    }

    /**
     * Loads adView into container; the listener hears through AdCallback mode 5 whether it
     * loaded. Nothing is requested before consent allows ads.
     */
    public static void loadBanner(Activity activity, ViewGroup container, AdManager adView, AdVisibilityListener listener) {
        try {
            if (!canRequestAds || container == null || adView == null) {
                return;
            }
            // Also records this screen as the one the next interstitial appears over.
            currentActivity = new WeakReference<>(activity);
            // A view can have only one parent, and addView on a view that still has one throws
            // IllegalStateException.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Clears whatever the container held before, such as a shared banner placed there by
            // showBanner.
            container.removeAllViews();
            adView.setAdUnitId(bannerAdIds[0]);
            adView.setAdListener(new AdCallback(5, listener));
            container.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.setVisibility(View.VISIBLE);
            adView.loadAd();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Moves the shared banner into container (callers have set its layout params) and logs it.
     */
    public static void showBanner(Activity activity, ViewGroup container, FirebaseAnalytics analytics) {
        AdManager banner = bannerAd;
        if (banner == null || container == null) {
            return;
        }
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        // The height is bannerHeight: pixels once initAds has measured it, otherwise WRAP_CONTENT.
        container.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight));
        container.setVisibility(View.VISIBLE);
        AppUtils.logEvent(analytics, activity.getClass().getSimpleName(), "AD_BANNER", "SHARED_BANNER");
    }

    /**
     * Loads the interstitial unless one is loaded or loading; a failed load leaves it null.
     */
    public static void loadInterstitial(Activity activity) {
        try {
            // Registered before the checks, so even when no load is needed this screen becomes the
            // one the next interstitial shows over.
            currentActivity = new WeakReference<>(activity);
            if (!canRequestAds || interstitialAd != null || interstitialLoading) {
                return;
            }
            // Set before the asynchronous load, so calls arriving before its callback return
            // early.
            interstitialLoading = true;
            InterstitialAd.load(activity, interstitialAdIds[0], new InterstitialLoad());
        } catch (Exception e) {
            // Reset so a later call can retry after a load that failed to start.
            interstitialLoading = false;
            AppUtils.logException(e);
        }
    }

    /**
     * Shows the loaded interstitial over the last registered screen; without one nothing happens.
     * The ad is used once and the next one is loaded when it closes.
     */
    public static void showInterstitialAd() {
        try {
            InterstitialAd ad = interstitialAd;
            Activity activity = currentActivity.get();
            // adShowing keeps a second ad from opening over one already on screen.
            if (ad == null || activity == null || adShowing) {
                return;
            }
            // Cleared before show, so even when show throws the ad is not reused and the next
            // loadInterstitial can fetch a fresh one.
            interstitialAd = null;
            ad.setFullScreenContentCallback(new InterstitialShow(activity));
            ad.show(activity);
        } catch (Exception e) {
            adShowing = false;
            AppUtils.logException(e);
        }
    }

    /**
     * Registers the screen the next interstitial shows over and loads one; with finish the screen
     * is closed, which is how the list screens leave on back when ads are on.
     */
    public static void setupAds(Activity activity, boolean finish) {
        try {
            loadInterstitial(activity);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // Finishing does not wait for the load; a load error is logged and the screen still
        // closes.
        if (finish) {
            activity.finish();
        }
    }

    /**
     * Counts a user action; every counterStart-th action shows the interstitial.
     */
    public static void countClick() {
        if (!counterEnabled) {
            return;
        }
        // Example with counterStart 3 and clickCount 3: the count goes 2, 1, 0, so the third click
        // shows the ad and the count restarts at 3.
        clickCount--;
        if (clickCount <= 0) {
            // The count restarts before the show is tried, so a click that finds no loaded ad
            // still starts a new round of counterStart clicks.
            clickCount = (int) counterStart;
            showInterstitialAd();
        }
    }

    /**
     * Load result for loadInterstitial; both outcomes clear interstitialLoading so another load
     * can be requested.
     */
    public static final class InterstitialLoad extends InterstitialAdLoadCallback {
        @Override
        public final void onAdLoaded(InterstitialAd ad) {
            interstitialLoading = false;
            interstitialAd = ad;
        }

        @Override
        public final void onAdFailedToLoad(AdLoadError error) {
            interstitialLoading = false;
            interstitialAd = null;
        }
    }

    /**
     * Full-screen callback that tracks adShowing and reloads for the same screen on dismissal.
     */
    public static final class InterstitialShow extends FullScreenContentCallback {
        public final Activity activity;

        public InterstitialShow(Activity activity) {
            this.activity = activity;
        }

        @Override
        public final void onAdShowedFullScreenContent() {
            // Set when the ad is actually on screen, not when show was called.
            adShowing = true;
        }

        @Override
        public final void onAdDismissedFullScreenContent() {
            adShowing = false;
            // A screen that is closing is not used to request the next interstitial.
            if (!activity.isFinishing()) {
                loadInterstitial(activity);
            }
        }
    }
}
