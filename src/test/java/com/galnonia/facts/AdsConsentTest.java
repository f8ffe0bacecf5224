/*
 * Drives the app's ad and consent flow in Robolectric: banner fallback when a load fails, where
 * native ads land in adapters, how launch config and stored consent decide whether ads are
 * requested, and how per-type consent sources are encoded as a string. AppConfig and AdManager
 * keep ad state in static fields, so every test starts and ends from the same reset values. Tests
 * that need ads switch canRequestAds on and call initAds before building a screen.
 */
package com.galnonia.facts;

import static app.dispatch.ConsentType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.activities.NotificationListActivity;
import com.galnonia.facts.activities.QuotePreviewActivity;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import adapters.FeedAdapter;
import adapters.QuoteAdapter;
import ads.AdLoadError;
import ads.AdManager;
import app.consent.TaggedWrapper;
import app.dispatch.CallbackDispatcher;
import app.dispatch.ConsentSource;
import utils.AppConfig;
import utils.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class AdsConsentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;

    /**
     * Runs before and after each test, so static ad state from one test never reaches the next.
     */
    @Before
    @After
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppConfig.canRequestAds = false;
        AppConfig.showAds = false;
        AppConfig.bannerAd = null;
        AdManager.loadError = null;
    }

    @Test
    public void failedBannerGivesWayToSharedBannerInScreenContainer() {
        AppConfig.canRequestAds = true;
        // initAds follows canRequestAds = true; the load error set next makes the screen's own
        // banner fail.
        AppConfig.initAds(app);
        AdManager.loadError = new AdLoadError(3, "no fill");
        NotificationListActivity a = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        // Draining queued main-thread work lets the failure handling move the shared banner into
        // the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(a.adContainer, AppConfig.bannerAd.getParent());
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) a.adContainer.getLayoutParams();
        // The container is resized to the shared banner height, and the last analytics event
        // records AD_BANNER with the screen's class name.
        assertEquals(AppConfig.bannerHeight, lp.height);
        List<FirebaseAnalytics.Event> ev = FirebaseAnalytics.getInstance(app).events;
        FirebaseAnalytics.Event e = ev.get(ev.size() - 1);
        assertEquals("AD_BANNER", e.name);
        assertEquals("NotificationListActivity", e.params.getString("screen_name"));
    }

    @Test
    public void sharedBannerShowsAtBannerSizeInWrapContentFallback() {
        AppConfig.canRequestAds = true;
        AppConfig.initAds(app);
        AdManager.loadError = new AdLoadError(3, "no fill");
        View root = Robolectric.buildActivity(QuotePreviewActivity.class).setup().get().getWindow().getDecorView();
        // Both specs use exact mode (1 << 30), so the window is measured at 1080 by 2200 pixels.
        root.measure(1 << 30 | 1080, 1 << 30 | 2200);
        root.layout(0, 0, 1080, 2200);
        // The fallback banner is 320 dp wide, converted through the display density and checked
        // within one pixel, and its first child is an Ad label.
        assertEquals(320 * app.getResources().getDisplayMetrics().density, AppConfig.bannerAd.getWidth(), 1);
        assertEquals("Ad", ((TextView) AppConfig.bannerAd.getChildAt(0)).getText().toString());
    }

    @Test
    public void nativeAdsGoAtFourThenEveryTenUnlessPurchasedOrOwnerGone() {
        Activity owner = Robolectric.buildActivity(Activity.class).get();
        QuoteAdapter q = new QuoteAdapter(owner, new ArrayList<>(Collections.nCopies(20, "q")), null);
        NativeAd a = new NativeAd("a"), b = new NativeAd("b"), c = new NativeAd("c");
        // Twenty quotes get ads at index 4 and then 10 further on, at 14; after the third ad the
        // list is 22 long, so that ad found no slot and was not added.
        new CallbackDispatcher(0, q).addPendingAd(a);
        new CallbackDispatcher(0, q).addPendingAd(b);
        new CallbackDispatcher(0, q).addPendingAd(c);
        assertEquals(22, q.items.size());
        assertSame(a, q.items.get(4));
        assertSame(b, q.items.get(14));

        FeedAdapter f = new FeedAdapter(owner, new ArrayList<>(Collections.nCopies(20, "f")));
        // With purchased set, the loaded ad is ignored and the list stays at 20.
        f.adState.purchased = true;
        new TaggedWrapper(0, f).onNativeAdLoaded(a);
        assertEquals(20, f.items.size());
        f.adState.purchased = false;
        // Once purchased is cleared, the next ad lands at index 14, and another brings the list to
        // 22.
        new TaggedWrapper(0, f).onNativeAdLoaded(b);
        assertSame(b, f.items.get(14));
        new TaggedWrapper(0, f).onNativeAdLoaded(new NativeAd("d"));
        assertEquals(22, f.items.size());
        f.owner = null;
        // Once the owner is gone, a newly loaded ad is destroyed rather than kept.
        new TaggedWrapper(0, f).onNativeAdLoaded(c);
        assertTrue(c.destroyed);
    }

    @Test
    public void launchesThroughTheSplashSetUpAdsAndTheSettingsTurnOnTheDashboardBanner() throws Exception {
        // Points the app's data directory at the temporary folder, so launch config files stay
        // within this test.
        System.setProperty("facts.data.dir", folder.getRoot().getPath());
        AppPreferences.getInstance(app).putBoolean("KEY_CAN_REQUEST_ADS", true);
        // Config text that is not valid JSON leaves the dashboard without a banner, while the list
        // screen still loads its own ad.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, Pump.launch(folder.getRoot(), "{broken")).setup().get();
        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, m.adContainer.getChildCount());
        assertTrue(((AdManager) list.adContainer.getChildAt(0)).loaded);
        // With adEnabled true, the dashboard container gets a loaded AdManager.
        m = Robolectric.buildActivity(MainActivity.class, Pump.launch(folder.getRoot(), "{adEnabled:true}")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((AdManager) m.adContainer.getChildAt(0)).loaded);
    }

    @Test
    public void storedConsentStatusDecidesWhetherAdsMayLoad() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).get();
        m.prefs = AppPreferences.getInstance(app);
        // Writes the stored consent status directly; the test expects status 2 to keep ads off
        // once the check completes and status 0 to allow them.
        app.getSharedPreferences("consent_store", 0).edit().putInt("consent_status", 2).commit();
        m.requestConsent();
        // The test waits and then drains queued main-thread work before reading the flag.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppConfig.canRequestAds);
        app.getSharedPreferences("consent_store", 0).edit().putInt("consent_status", 0).commit();
        m.requestConsent();
        // Polls until ads are allowed; the grant is also saved to preferences and creates the
        // shared banner.
        Pump.until(() -> AppConfig.canRequestAds);
        assertTrue(m.prefs.getBoolean("KEY_CAN_REQUEST_ADS"));
        assertNotNull(AppConfig.bannerAd);
    }

    @Test
    public void consentStringKeepsSourcePerType() {
        // Each call records, for one consent type, a source chosen from a priority; the expected
        // string fixes their order and encoding.
        TaggedWrapper w = new TaggedWrapper(1);
        w.setSourceByPriority(AD_STORAGE, -30);
        w.setSourceByPriority(ANALYTICS_STORAGE, -20);
        w.setSourceByPriority(AD_USER_DATA, -10);
        w.setSourceByPriority(AD_PERSONALIZATION, 30);
        assertEquals("14312", w.toString());
        // Raising one priority and setting another type to API directly both show after a round
        // trip through fromString, which gives back the same text.
        w.setSourceByPriority(AD_STORAGE, 5);
        w.setSource(AD_USER_DATA, ConsentSource.API);
        assertEquals("10332", TaggedWrapper.fromString(w.toString()).toString());
        // A string one character short, and one with a different first character, both decode to
        // the default 10000.
        assertEquals("10000", TaggedWrapper.fromString("1342").toString());
        assertEquals("10000", TaggedWrapper.fromString("23412").toString());
    }
}
