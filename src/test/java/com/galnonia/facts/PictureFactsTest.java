/*
 * Robolectric tests for the picture list (PictureQuotesListActivity) and the full-screen picture
 * pager (DetailQuoteImageActivity). A MockWebServer dispatcher answers every request with the same
 * fixed image bytes, with status 404 while fail is set and 200 otherwise, so a test can make image
 * loads fail and then recover. setUp writes a database with quotes 1 and 2 and a nature set
 * holding 7, resets MainActivity statics, picks "quotes" for both category lists and stores q2 as
 * a favourite. The tests then check loading, favourites, tags, the offline layout, row actions, ad
 * placement and detail-page downloads.
 */
package com.galnonia.facts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.*;
import android.os.Looper;
import android.view.View;
import adapters.QuoteAdapter;
import androidx.recyclerview.widget.RecyclerView;
import app.adapters.QuoteViewHolder;
import billing.PurchaseState;
import com.galnonia.facts.activities.*;
import com.galnonia.facts.models.Quote;
import com.google.android.material.chip.Chip;
import java.io.File;
import java.time.Duration;
import java.util.*;
import okhttp3.mockwebserver.*;
import okio.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import utils.*;

@RunWith(RobolectricTestRunner.class)
public class PictureFactsTest {
    @Rule public TemporaryFolder dir = new TemporaryFolder();
    @Rule public MockWebServer web = new MockWebServer();
    /**
     * Volatile because the server's dispatcher reads it on another thread while the test thread
     * changes it.
     */
    volatile boolean fail;
    AppPreferences prefs;
    Quote q2 = new Quote();

    @Before
    public void setUp() throws Exception {
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                return new MockResponse().setResponseCode(fail ? 404 : 200).setBody(new Buffer().write(ByteString.decodeBase64(
                        "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==")));
            }
        });
        Pump.write(dir.getRoot(), "database.json", "{\"quotes\":{\"1\":{\"id\":1,\"p\":\"1.png\"},"
                + "\"2\":{\"id\":2,\"p\":\"2.png\"}},\"nature\":{\"7\":{\"id\":7}}}");
        System.setProperty("facts.data.dir", dir.getRoot().getPath());
        System.setProperty("facts.remote.base", web.url("/").toString());
        MainActivity.currentBody = "";
        MainActivity.infoLines = null;
        MainActivity.showRatingPrompt = false;
        // A launch count of 2 with the rating prompt off keeps extra dialogs out of the list
        // screens.
        MainActivity.launchCount = 2;
        AppUtils.networkDelay = 1000;
        CategoryConfig.pictureCategories = CategoryConfig.generalCategories = "quotes";
        prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        q2.id = 2;
        prefs.addFavourite(q2);
    }

    PictureQuotesListActivity open(String category, String tag) {
        return Robolectric.buildActivity(PictureQuotesListActivity.class, new Intent()
                .putExtra("MAIN_CATEGORY_NAME", category).putExtra("SELECTED_TAG", tag)).setup().get();
    }

    List<Quote> shown(PictureQuotesListActivity a) throws Exception {
        Pump.until(() -> a.adapter != null);
        // Returns the adapter's live list, so later changes to it are visible to the caller.
        return a.adapter.items;
    }

    static QuoteViewHolder row(RecyclerView rv) {
        // A spec of 1 << 30 combined with a size is an exact measure spec, so the list lays out as
        // 1080 by 4000 px and position 1 has a holder.
        rv.measure(1 << 30 | 1080, 1 << 30 | 4000);
        rv.layout(0, 0, 1080, 4000);
        return (QuoteViewHolder) rv.findViewHolderForAdapterPosition(1);
    }

    /**
     * Share and download must open QuotePreviewActivity with FROM set to PICTURE_QUOTE.
     */
    void next(Activity a) throws Exception {
        Intent[] i = new Intent[1];
        Pump.until(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals("PICTURE_QUOTE", i[0].getStringExtra("FROM"));
        assertTrue(i[0].getComponent().getClassName().endsWith("QuotePreviewActivity"));
    }

    @Test
    public void popularLoadsMarksFavouritesAndKeepsSessionCopy() throws Exception {
        PictureQuotesListActivity a = open("Popular", null);
        assertEquals(2, shown(a).size());
        for (Quote x : shown(a)) {
            // Only id 2 was saved as a favourite in setUp, so only its flag is "1".
            assertEquals(x.id == 2 ? "1" : "0", x.favourite);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(a.swipeHintSeen);
        assertTrue(prefs.getString("KEY_QUOTE_IMAGES_DATA", "").contains("2.png"));
        // With the database file deleted, the second open must still show two items, so the copy
        // stored in preferences has to supply them.
        new File(dir.getRoot(), "database.json").delete();
        assertEquals(2, shown(open("Latest", null)).size());
    }

    @Test
    public void randomAndFavouritesLoad() throws Exception {
        assertEquals(2, shown(open("Random", null)).size());
        // Opening Random stores "quotes" as the general set.
        assertEquals("quotes", prefs.getString("KEY_PICTURE_GENERAL_QUOTE_SET", ""));
        assertEquals(2, shown(open("Favourites", null)).get(0).id);
        // Clearing the favourites leaves nothing to show, so the empty layout appears.
        prefs.saveFavourites(null);
        assertEquals(View.VISIBLE, open("Favourites", null).emptyLayout.getVisibility());
    }

    @Test
    public void popularTitleAndTagChipsFromDashboardInfoLines() throws Exception {
        MainActivity.infoLines = new String[]{"Popular@quotes", "Nature@nature", "Space@space"};
        // The tag selects the nature set (id 7) while the title stays "Popular", and no session
        // copy is saved for a tag load.
        PictureQuotesListActivity a = open("Popular", "Nature@nature");
        assertEquals("Popular", a.getSupportActionBar().getTitle());
        assertEquals(7, shown(a).get(0).id);
        assertNull(prefs.getString("KEY_QUOTE_IMAGES_DATA", null));
        ((Chip) a.tagChipGroup.getChildAt(0)).setChecked(true);
        Pump.until(() -> a.adapter.items.size() == 2);
        assertEquals("Popular", a.selectedTag);
    }

    @Test
    public void noInternetShowsLayoutAndRetryLoads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = cm.getActiveNetworkInfo();
        // With no active network, retry leaves the offline layout showing; once the network is
        // back, retry hides it and loads.
        shadowOf(cm).setActiveNetworkInfo(null);
        PictureQuotesListActivity a = open("Popular", null);
        View retry = a.findViewById(R.id.retry_button);
        retry.performClick();
        assertEquals(View.VISIBLE, a.noInternetLayout.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(on);
        retry.performClick();
        assertEquals(View.GONE, a.noInternetLayout.getVisibility());
        assertEquals(2, shown(a).size());
    }

    @Test
    public void rowsReloadToggleFavouriteOpenAndShare() throws Exception {
        // Image loads get 404 responses, so the row shows its reload icon until fail is cleared
        // and the icon is tapped.
        fail = true;
        PictureQuotesListActivity a = open("Popular", null);
        shown(a);
        RecyclerView rv = a.recyclerView;
        Pump.until(() -> row(rv).reloadIcon.getVisibility() == View.VISIBLE);
        fail = false;
        row(rv).reloadIcon.performClick();
        Pump.until(() -> row(rv).reloadIcon.getVisibility() == View.GONE);
        QuoteViewHolder row = row(rv);

        Quote q = (Quote) a.adapter.items.get(1);
        boolean was = prefs.isFavourite(q);
        // Two taps must return the favourite state to where it started.
        row.favouriteLayout.performClick();
        assertEquals(!was, prefs.isFavourite(q));
        row.favouriteLayout.performClick();
        assertEquals(was, prefs.isFavourite(q));

        row.image.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(1, i.getIntExtra("STORY_POS", -1));
        // The full-screen tap counter starts at 0 and goes up by one.
        assertEquals(1, prefs.getInt("KEY_FULL_SCREEN_PICTURE_QUOTE_TAP_COUNT", 0));
        row.shareIcon.performClick();
        next(a);
    }

    @Test
    public void adRowAtFourLeavesTapsToTheirRowsAndNoneWhenPurchased() throws Exception {
        // Six quotes: key "0" holds id 6, and keys 1 to 5 hold ids 1 to 5.
        String db = "\"0\":{\"id\":6}";
        for (int i = 1; i < 6; i++) {
            db += ",\"" + i + "\":{\"id\":" + i + "}";
        }
        Pump.write(dir.getRoot(), "database.json", "{\"quotes\":{" + db + "}}");
        AppConfig.canRequestAds = true;
        PictureQuotesListActivity a = open("Popular", "");
        shown(a);
        // With ads allowed, position 4 is an ad, so the six quotes take adapter positions 0 to 3
        // and 5 to 6.
        assertEquals(QuoteAdapter.TYPE_AD, a.adapter.getItemViewType(4));
        RecyclerView rv = a.recyclerView;
        rv.scrollToPosition(6);
        row(rv);
        QuoteViewHolder row = (QuoteViewHolder) rv.findViewHolderForAdapterPosition(6);
        Quote q = (Quote) a.adapter.items.get(6);
        String was = q.favourite;
        row.favouriteLayout.performClick();
        assertNotEquals(was, q.favourite);
        row.favouriteLayout.performClick();
        assertEquals(was, q.favourite);
        row.image.performClick();
        // The STORY_POS sent from adapter position 6 must index detailItems to the same Quote
        // object, so the ad row is not counted.
        assertSame(q, MainActivity.detailItems.get(shadowOf(a).getNextStartedActivity().getIntExtra("STORY_POS", -1)));
        PurchaseState.purchased = true;
        // When purchased, no ad row is added and the list holds exactly the six quotes.
        assertEquals(6, shown(open("Popular", "")).size());
        // These statics are reset so later tests run without ads.
        PurchaseState.purchased = AppConfig.canRequestAds = false;
    }

    @Test
    public void detailPagesMarkFavouriteAndDownloadFromServeUrl() throws Exception {
        Quote q1 = new Quote();
        MainActivity.detailItems = new ArrayList<>(Arrays.asList(q1, q2));
        DetailQuoteImageActivity d = Robolectric.buildActivity(DetailQuoteImageActivity.class, new Intent()
                .putExtra("STORY_POS", 1).putExtra("SERVE_URL", web.url("/s/").toString())).setup().get();
        assertEquals(R.drawable.ic_favorite_black, d.favoriteButton.getTag());
        d.viewPager.setCurrentItem(0, false);
        assertEquals(R.drawable.ic_favorite_unselect, d.favoriteButton.getTag());
        d.favoriteButton.performClick();
        assertTrue(prefs.isFavourite(q1));
        assertEquals(R.drawable.ic_favorite_black, d.favoriteButton.getTag());
        // After 3 seconds the swipe toast has been shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(d.swipeToastShown);
        d.downloadButton.performClick();
        next(d);
        // Every request the server recorded, whatever the order, must sit under the SERVE_URL path
        // /s/.
        for (int n = web.getRequestCount(); n > 0; n--) {
            assertTrue(web.takeRequest().getPath().startsWith("/s/"));
        }
    }
}
