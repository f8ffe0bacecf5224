/*
 * Robolectric tests for the main dashboard (MainActivity). Each test seeds a temporary data
 * directory with a JSON database, an articles file and an imported category and story table. It
 * then starts the activity with the splash-loaded extra and checks section contents, headline
 * paging, tap navigation, the story card, the image sets, trending articles and the app banners.
 * setUp clears MainActivity statics and shrinks the AppConfig limits, and tearDown restores the
 * AppConfig defaults and system properties, because these statics outlive any single activity and
 * would otherwise carry over between tests. The start, open and idle helpers drive the paused
 * main-looper clock, and next() takes the most recently started activity and records its intent in
 * last for the extra checks.
 */
package com.galnonia.facts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.models.ArticleModel;
import com.galnonia.facts.models.Quote;
import com.galnonia.facts.models.QuoteModel;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.callbacks.ListLoadCallback;
import app.callbacks.MainClickListener;
import app.consent.ResultCallback;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import okio.ByteString;
import query.DocumentSet;
import query.SnapshotResult;
import query.ViewSnapshot;
import remote.DocumentChangeEntry;
import remote.QuerySnapshotResult;
import utils.AppConfig;
import utils.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * A fresh temporary folder per test, so files written by one test never reach the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    File dir;
    AppPreferences prefs;
    /**
     * Kept so a test can pause and resume the activity it started.
     */
    ActivityController<MainActivity> c;
    MainActivity a;
    /**
     * Set by next(), so a test can read the extras of the intent just consumed.
     */
    Intent last;
    /**
     * Default launch intent; a test may replace it with Pump.launch output before calling open().
     */
    Intent launch = new Intent().putExtra("KEY_SPLASH_SCREEN_LOADED", true);

    @Before
    public void setUp() throws Exception {
        dir = folder.getRoot();
        // Must be set before any data is written or the activity is built, so every read resolves
        // inside the temporary folder.
        System.setProperty("facts.data.dir", dir.getPath());
        // Info lines name three sets, and setInfo bounds s1 to ids 1 to 4. s1 holds ids 1 to 4 and
        // s2 holds ids 5 to 7, which is the data the image-set tests count against.
        Pump.write(dir, "database.json", "{\"infoLines\":[\"Popular@quotes\",\"Space@s1\",\"Sea@s2\"],"
                + "\"setInfo\":{\"s1\":{\"minId\":1,\"maxId\":4}},\"s1\":{\"1\":{\"id\":1},\"2\":{\"id\":2},"
                + "\"3\":{\"id\":3},\"4\":{\"id\":4}},\"s2\":{\"5\":{\"id\":5},\"6\":{\"id\":6},\"7\":{\"id\":7}}}");
        // Writes four articles with ids 1 to 4; only id 3 is typed Other.
        articles("Facts", "Facts", "Other", "Facts");
        StringBuilder rows = new StringBuilder("[{\"table\":\"categories\",\"rows\":[");
        String[] types = {"facts", "pictures", "articles", "trivia", "facts"};
        // Twenty categories, four per type, via types[(i - 1) / 4]. For example, i = 9 gives index
        // 2 ("articles"), and i = 17 gives index 4 ("facts" again), so every category row ends up
        // with 4 items.
        for (int i = 1; i <= 20; i++) {
            rows.append(i > 1 ? "," : "").append("{\"id\":" + i + ",\"name\":\"C" + i + "\",\"type\":\"")
                    .append(types[(i - 1) / 4] + "\",\"type_id\":" + i + "}");
        }
        // Only story 2 is unread ("read":"0"), which is why the fallback story card is expected to
        // show "Two".
        rows.append("]},{\"table\":\"stories\",\"rows\":[{\"id\":1,\"description\":\"One\",\"read\":\"1\"},"
                + "{\"id\":2,\"description\":\"Two\",\"read\":\"0\"},{\"id\":3,\"description\":\"Three\",\"read\":\"1\"}]}]");
        new ResultCallback(RuntimeEnvironment.getApplication()).copyJson(new JSONArray(rows.toString()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // These statics survive between tests; clearing them makes the activity load its data
        // again instead of reusing an earlier test's lists.
        MainActivity.articles = null;
        MainActivity.infoLines = null;
        MainActivity.trendingApps = null;
        // Limits of 2 keep lists small: trending holds at most 2 articles and each image set holds
        // 2 pictures unless a test raises pageSize.
        AppConfig.articleLimit = 2;
        AppConfig.pageSize = 2;
    }

    @After
    public void tearDown() {
        MainActivity.articles = null;
        MainActivity.infoLines = null;
        // Puts back the values that individual tests change, so later tests see the defaults 20
        // and 10 and no banner config.
        AppConfig.articleIdRange = "";
        AppConfig.articleLimit = 20;
        AppConfig.pageSize = 10;
        AppConfig.dashboardBanners = null;
        AppConfig.exitBannerJson = "";
        // Set only by the banner test; clearing it stops later tests from contacting a server that
        // has already shut down.
        System.clearProperty("facts.remote.base");
    }

    /**
     * Article ids are 1-based positions. For example, articles("Other") writes
     * [{"id":1,"type":"Other"}], replacing the whole file.
     */
    private void articles(String... types) throws Exception {
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < types.length; i++) {
            s.append(i > 0 ? "," : "").append("{\"id\":" + (i + 1) + ",\"type\":\"" + types[i] + "\"}");
        }
        Pump.write(dir, "firestore/articles.json", s + "]");
    }

    private void start() throws Exception {
        // setup() carries the activity through create, start and resume. The visible category
        // section is then the signal that the dashboard has finished its first fill.
        c = Robolectric.buildActivity(MainActivity.class, launch).setup();
        a = c.get();
        Pump.until(() -> a.sectionCategory.getVisibility() == View.VISIBLE);
    }

    private void open() throws Exception {
        // The extra 4 seconds lets delayed posts on the main looper run before assertions.
        start();
        idle(4);
    }

    private void idle(int seconds) {
        // Advances the paused main looper clock by this many seconds and runs every task that
        // falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private int count(int id) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(id)).getAdapter();
        // Returns 0 while no adapter is attached, so a wait condition that multiplies two counts
        // stays false until both lists are filled.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * The holder must already be laid out; a position off screen returns null and the click
     * throws.
     */
    private void tap(int id, int position) {
        ((RecyclerView) a.findViewById(id)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private String next() {
        // Consumes the started intent, so each call reads the next launch, and throws if nothing
        // was started.
        last = shadowOf(a).getNextStartedActivity();
        // Strips everything up to the last dot, e.g. "a.b.SettingsActivity" becomes
        // "SettingsActivity".
        return last.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void sectionsFillAndHeadlinesScrollWhileResumed() throws Exception {
        start();
        // The home row and the four typed category rows each hold 4 items, from the 20 categories
        // split four per type.
        for (int id : new int[]{R.id.categories_recycler_view, R.id.categories_recycler_view_pictures,
                R.id.categories_recycler_view_articles, R.id.trivia_recycler_view, R.id.main_category_recycler_view}) {
            assertEquals(4, count(id));
        }
        assertEquals(View.VISIBLE, a.sectionRandom.getVisibility());
        // Three pages and three indicator dots, one per info line.
        assertEquals(3, a.dashboardPager.getAdapter().getItemCount());
        assertEquals(3, a.indicatorLayout.getChildCount());
        // 20 paused seconds leave the pager on page 0, so it only advances while the activity is
        // resumed; 9 resumed seconds then move it to page 1.
        c.pause();
        idle(20);
        assertEquals(0, a.dashboardPager.getCurrentItem());
        c.resume();
        idle(9);
        assertEquals(1, a.dashboardPager.getCurrentItem());
    }

    @Test
    public void tapsOpenTheirScreens() throws Exception {
        open();
        String[] home = {"CategoryListActivity", "PictureQuotesListActivity", "PictureQuotesListActivity", "ArticlesListActivity"};
        // The four home tiles open these screens in position order.
        for (int i = 0; i < 4; i++) {
            tap(R.id.main_category_recycler_view, i);
            assertEquals(home[i], next());
        }
        // Position 1 is category C2, whose id is passed as the string "2".
        tap(R.id.categories_recycler_view, 1);
        assertEquals("TextQuotesListActivity", next());
        assertEquals("C2", last.getStringExtra("MAIN_CATEGORY_NAME"));
        assertEquals("2", last.getStringExtra("MAIN_CATEGORY_ID"));
        shadowOf(a).clickMenuItem(R.id.drawer_nav_item_science_facts);
        assertEquals("TextQuotesListActivity", next());
        // The drawer's science-facts entry is expected to open category id "81".
        assertEquals("81", last.getStringExtra("MAIN_CATEGORY_ID"));
        shadowOf(a).clickMenuItem(R.id.drawer_nav_item_settings);
        assertEquals("SettingsActivity", next());
        // The show-all handlers are called directly with a null view.
        a.dashboardShowAllArticlesTap(null);
        assertEquals("ArticlesListActivity", next());
        a.dashboardShowAllCategoryTap(null);
        assertEquals("CategoryListActivity", next());
        a.notificationBell.performClick();
        assertEquals("NotificationListActivity", next());
    }

    @Test
    public void factCardShowsSavedStoryAndOpensIt() throws Exception {
        // A 170-character story, so the card must cut it to 160 characters plus "..." while the
        // click still passes the full text.
        String story = new String(new char[170]).replace('\0', 'x');
        prefs.putString("STORY_ID", "7");
        prefs.putString("STORY_DESCRIPTION", story);
        open();
        assertEquals(View.VISIBLE, a.quoteCard.getVisibility());
        assertEquals(story.substring(0, 160) + "...", text(R.id.dashboard_today_quote_text));
        a.quoteCard.performClick();
        assertEquals("DetailActivity", next());
        assertEquals("7", last.getStringExtra("STORY_ID"));
        assertEquals(story, last.getStringExtra("STORY_DESCRIPTION"));
    }

    @Test
    public void factCardFallsBackToUnreadStory() throws Exception {
        open();
        // With no saved story the card waits for the single unread story, "Two".
        Pump.until(() -> text(R.id.dashboard_today_quote_text).equals("Two"));
        // An empty QuoteModel makes the click look the story up again; the launch happens later,
        // hence the wait before next().
        a.currentStory = new QuoteModel();
        a.quoteCard.performClick();
        Pump.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("DetailActivity", next());
        assertEquals("2", last.getStringExtra("STORY_ID"));
        prefs.putString("IMAGE_ID", "9");
        prefs.putString("IMAGE_PATH", "p/9.jpg");
        // The listener built with 1 takes the image branch, which builds the detail list from the
        // saved IMAGE_PATH.
        new MainClickListener(a, 1).onClick(a.quoteCard);
        assertEquals("DetailQuoteImageActivity", next());
        assertEquals("p/9.jpg", ((Quote) MainActivity.detailItems.get(0)).p);
    }

    @Test
    public void imageSetsLoadAndOpenAtTappedPicture() throws Exception {
        // A launch count of 1 and a favourite with id 7 let the test check favourite flags on set
        // two.
        prefs.putInt("KEY_APP_LAUNCH_COUNT", 1);
        Quote favourite = new Quote();
        favourite.setId(7);
        prefs.addFavourite(favourite);
        open();
        Pump.until(() -> count(R.id.image_set_2_recycler_view) * count(R.id.image_set_1_recycler_view) > 0);
        // Headlines come from the "Space@s1" and "Sea@s2" info lines.
        assertEquals("Facts on Space", text(R.id.image_set_1_headline));
        assertEquals("Facts on Sea", text(R.id.quote_set_2_headline));
        assertEquals(2, a.imageSet1.size());
        // With pageSize 2, set one is two consecutive ids from s1's 1 to 4, and set two is
        // expected to be ids 6 and 7 of s2.
        assertEquals(((Quote) a.imageSet1.get(0)).id + 1, ((Quote) a.imageSet1.get(1)).id);
        assertEquals(6, ((Quote) a.imageSet2.get(0)).id);
        assertEquals(7, ((Quote) a.imageSet2.get(1)).id);
        tap(R.id.image_set_2_recycler_view, 1);
        assertEquals("DetailQuoteImageActivity", next());
        assertEquals(1, last.getIntExtra("STORY_POS", 0));
        // Flags are strings: id 6 is "0" and the favourite id 7 is "1".
        assertEquals("0", ((Quote) MainActivity.detailItems.get(0)).favourite);
        assertEquals("1", ((Quote) MainActivity.detailItems.get(1)).favourite);
    }

    @Test
    public void smallSetShowsWholeAndSavedSetFillsRowTwo() throws Exception {
        // A pageSize of 5 is larger than s1's four pictures, so set one shows the whole set.
        AppConfig.pageSize = 5;
        // A saved general set changes the second row to "Random Facts", filled from s1 as well.
        prefs.putString("KEY_PICTURE_GENERAL_QUOTE_SET", "s1");
        open();
        Pump.until(() -> count(R.id.image_set_2_recycler_view) * count(R.id.image_set_1_recycler_view) > 0);
        assertEquals("Random Facts", text(R.id.quote_set_2_headline));
        assertEquals(4, a.imageSet1.size());
        assertEquals(4, a.imageSet2.size());
    }

    @Test
    public void trendingArticlesLimitedAndOpenOnTap() throws Exception {
        open();
        Pump.until(() -> count(R.id.trending_recycler_view) > 0);
        idle(2);
        assertEquals(View.VISIBLE, a.trendingSection.getVisibility());
        // Three Facts articles exist, but articleLimit 2 keeps only two.
        assertEquals(2, MainActivity.articles.size());
        tap(R.id.trending_recycler_view, 1);
        assertEquals("DetailArticleActivity", next());
        assertEquals(MainActivity.articles.get(1), MainActivity.selectedArticle);
    }

    @Test
    public void laterSnapshotReplacesModifiedAndDropsRemovedArticles() throws Exception {
        open();
        Pump.until(() -> count(R.id.trending_recycler_view) > 0);
        // The snapshot changes article 1's title and removes article 2, leaving one article out of
        // the two loaded.
        SnapshotResult moved = new SnapshotResult("1", Map.of("id", 1, "title", "New"));
        List<DocumentChangeEntry> changes = List.of(new DocumentChangeEntry(DocumentChangeEntry.Type.MODIFIED, moved),
                new DocumentChangeEntry(DocumentChangeEntry.Type.REMOVED, new SnapshotResult("2", Map.of("id", 2))));
        // Calls the callback directly with a null error, the same entry point a live snapshot
        // listener would use.
        new ListLoadCallback(a).onEvent(new QuerySnapshotResult(new ViewSnapshot(new DocumentSet(List.of(moved)), changes)), null);
        assertEquals(1, MainActivity.articles.size());
        assertEquals("New", ((ArticleModel) MainActivity.articles.get(0)).title);
    }

    @Test
    public void trendingIdRangeAndHiddenWhenEmpty() throws Exception {
        // With limit 20, the expected single id 4 is the only Facts article among ids 3 to 5
        // written in setUp, where id 3 is typed Other.
        launch = Pump.launch(dir, "{articleIdRange:'3@5'}");
        AppConfig.articleLimit = 20;
        open();
        Pump.until(() -> MainActivity.articles != null);
        assertEquals(1, MainActivity.articles.size());
        assertEquals(4, ((ArticleModel) MainActivity.articles.get(0)).id);
        // Cleared so the second open loads again from the rewritten file that holds only an Other
        // article, which must hide the trending section.
        MainActivity.articles = null;
        articles("Other");
        open();
        idle(2);
        assertEquals(View.GONE, a.trendingSection.getVisibility());
    }

    @Test
    public void moreAppsBannerTrendingAppsExitBanner() throws Exception {
        MockWebServer server = new MockWebServer();
        // The server returns these fixed decoded bytes to both queued requests.
        Buffer png = new Buffer().write(ByteString.decodeBase64(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="));
        for (int i = 0; i < 2; i++) {
            server.enqueue(new MockResponse().setBody(png.clone()));
        }
        // Points remote image fetches at the mock server for this test only.
        System.setProperty("facts.remote.base", server.url("/").toString());
        launch = Pump.launch(dir, "{dashboardBanners:[{package:'com.x.quiz',bannerUrl:'b.png'}],exitBanner:{package:'a.b',bannerUrl:'exit.png'}}");
        // Five entries: another app, this app's own package, an 18 content rating, one with only a
        // name, and one more; the test expects exactly one to remain.
        Pump.write(dir, "storage/data/trending_apps.json", "[" + app("com.other", 3) + "," + app("com.galnonia.facts", 3)
                + "," + app("com.adult", 18) + ",{\"NAME\":\"n\"}," + app("com.late", 3) + "]");
        open();
        Pump.until(() -> MainActivity.trendingApps != null && a.appsSection.getVisibility() == View.VISIBLE);
        assertEquals(1, MainActivity.trendingApps.size());
        assertEquals("More Apps", text(R.id.dashboard_more_theme_name));
        // The card height is 100 dp converted to pixels with the screen density.
        assertEquals((int) (100 * a.getResources().getDisplayMetrics().density),
                a.findViewById(R.id.more_apps_card_view).getLayoutParams().height);
        a.findViewById(R.id.dashboard_more_image).performClick();
        assertEquals("market://details?id=com.x.quiz", shadowOf(a).getNextStartedActivity().getDataString());
        // Waits for both requests; their order is not fixed, so the two paths are joined before
        // looking for /exit.png.
        Pump.until(() -> server.getRequestCount() > 1);
        assertTrue((server.takeRequest().getPath() + server.takeRequest().getPath()).contains("/exit.png"));
        server.shutdown();
    }

    /**
     * Builds one trending-app entry; CONTENT_RATING is written as a JSON number and RATING as a
     * string.
     */
    private static String app(String pkg, int rating) {
        return "{\"NAME\":\"n\",\"DESCRIPTION\":\"d\",\"PACKAGE_NAME\":\"" + pkg + "\",\"ICON_NAME\":\"\",\"RATING\":\"4\",\"CONTENT_RATING\":" + rating + "}";
    }
}
