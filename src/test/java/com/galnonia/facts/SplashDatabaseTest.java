/*
 * Robolectric tests of how the facts database gets filled: on first start the splash copies a
 * db_json file from a temporary folder, failures are reported through analytics events, offline
 * starts stay on the splash, and a repeat copy updates rows. MainActivity's network dialog retry
 * fetches the data from a MockWebServer and restarts through the splash. System properties point
 * the app at the temporary folder and the mock server; setUp and tearDown reset them along with
 * the shared analytics list and the splash's static state code.
 */
package com.galnonia.facts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.activities.SplashScreenActivity;
import com.galnonia.facts.models.QuoteModel;
import com.google.firebase.analytics.FirebaseAnalytics;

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

import java.util.ArrayList;

import app.consent.ResultCallback;
import db.DbTask;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import utils.AppPreferences;
import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashDatabaseTest {
    /**
     * Three category rows, two of type facts and one of type pictures; the first-start test
     * expects categoriesQuery to return two of them.
     */
    static final String CATS = "{\"table\":\"categories\",\"rows\":[{\"id\":1,\"name\":\"Space\",\"type\":\"facts\",\"type_id\":1},"
            + "{\"id\":2,\"name\":\"Sea\",\"type\":\"facts\",\"type_id\":2},{\"id\":3,\"name\":\"Art\",\"type\":\"pictures\",\"type_id\":3}]}";
    /**
     * One story in category 1; MainActivity's banner is expected to show its text.
     */
    static final String STORIES = "{\"table\":\"stories\",\"rows\":[{\"id\":1,\"category_id\":1,\"description\":\"Mars is red.\"}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Context context;
    FirebaseAnalytics analytics;
    MockWebServer server;

    @Before
    public void setUp() {
        // The tests write storage/db_json under this folder and expect the app to read it from
        // there.
        System.setProperty("facts.data.dir", folder.getRoot().getPath());
        context = RuntimeEnvironment.getApplication();
        analytics = FirebaseAnalytics.getInstance(context);
        // Cleared under the list's own lock, the same lock logged and the retry test take when
        // they read or clear it.
        synchronized (analytics.events) {
            analytics.events.clear();
        }
        // The splash's static state code is reset so one test's state does not carry into the
        // next.
        SplashScreenActivity.stateCode = 0;
    }

    @After
    public void tearDown() throws Exception {
        // Clears the mock server address so later starts use the default; retry also calls this
        // between rounds.
        System.clearProperty("facts.db.url");
        System.clearProperty("facts.remote.base");
        if (server != null) {
            server.shutdown();
        }
    }

    private Intent splash() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign a local variable.
        Pump.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    private boolean logged(String event, String value) {
        synchronized (analytics.events) {
            return analytics.events.stream().anyMatch(e -> e.name.equals(event) && value.equals(e.params.getString("value")));
        }
    }

    /**
     * Depth-first search of the view tree for a TextView showing exactly the given text; for views
     * that are not groups the loop never runs.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean shows(Activity activity, int text) {
        return shows(activity.getWindow().getDecorView(), activity.getString(text));
    }

    @Test
    public void firstStartCopiesDbJsonForMainActivity() throws Exception {
        // db_json holds a JSON array with one object per table, each with a table name and its
        // rows.
        Pump.write(folder.getRoot(), "storage/db_json", "[" + CATS + "," + STORIES + "]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, splash()).setup().get();
        // The banner is filled after a background load, so the test polls for the one story.
        Pump.until(() -> main.bannerItems.size() == 1);
        assertEquals("Mars is red.", ((QuoteModel) main.bannerItems.get(0)).getDescription());
        assertEquals(2, main.localDatabase.query(AppUtils.categoriesQuery(), null).size());
        assertTrue(logged("DB_LOCAL_COPY", "TRUE"));
    }

    @Test
    public void missingOrBrokenDbJsonReportsRemoteCopyFailure() throws Exception {
        // With no file and then with truncated JSON, the splash still goes on to MainActivity, and
        // each case logs one failed remote copy, two in all.
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
        Pump.write(folder.getRoot(), "storage/db_json", "[" + CATS);
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
        assertEquals(2, analytics.events.stream().filter(e -> e.name.equals("DB_REMOTE_COPY")
                && "FALSE".equals(e.params.getString("value"))).count());
    }

    @Test
    public void invalidRowKeepsNothingAndReportsLocalCopyFailure() throws Exception {
        // The second table's only row has just an id; the whole copy must be dropped, so even the
        // valid categories are not kept.
        Pump.write(folder.getRoot(), "storage/db_json", "[" + CATS + ",{\"table\":\"stories\",\"rows\":[{\"id\":1}]}]");
        splash();
        assertTrue(logged("DB_LOCAL_COPY", "FALSE"));
        assertEquals(0, new ResultCallback(context).query("SELECT * FROM categories", null).size());
    }

    @Test
    public void offlineStartShowsNoInternetAndStays() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the start offline, so the splash must show the message and start
        // nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Pump.until(() -> shows(splash, R.string.internet_not_available_msg));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void recopyKeepsFlagsAndUnreadComesFirst() throws Exception {
        ResultCallback db = new ResultCallback(context);
        db.copyJson(new JSONArray("[" + STORIES + "]"));
        db.getDatabase().execSQL("UPDATE stories SET favourite = '1', read = '1'");
        // The second copy returns 2, the number of rows it wrote; row 1 takes the new description
        // but keeps read and favourite at 1 even though the new row says 0.
        assertEquals(2, db.copyJson(new JSONArray("[{\"table\":\"stories\",\"rows\":[{\"id\":1,\"description\":\"New\","
                + "\"read\":\"0\",\"favourite\":\"0\"},{\"id\":2,\"description\":\"Two\"}]}]")));
        QuoteModel first = (QuoteModel) db.query("SELECT * FROM stories WHERE id = 1", null).get(0);
        assertEquals("New 1 1", first.getDescription() + " " + first.getRead() + " " + first.getFavourite());
        ArrayList<?>[] next = new ArrayList[1];
        // Going by the assertion, DbTask with these arguments returns unread stories first, so
        // story 2 comes before the read story 1.
        db.executor.submit(new DbTask(1, new app.results.ResultCallback() {
            public void onResult(Object rows) {
                next[0] = (ArrayList<?>) rows;
            }
        }, 1));
        Pump.until(() -> next[0] != null);
        assertEquals(2, ((QuoteModel) next[0].get(0)).getId());
    }

    private MainActivity retry(MockResponse response) throws Exception {
        // Stops any earlier server; with a null response no server is started and facts.db.url
        // stays cleared.
        tearDown();
        if (response != null) {
            server = new MockWebServer();
            server.enqueue(response);
            System.setProperty("facts.db.url", server.url("/db_json").toString());
        }
        // The extra starts the dashboard as if the splash had run; with no database ready the
        // network dialog must appear before Try again can be clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("KEY_SPLASH_SCREEN_LOADED", true)).setup().get();
        Pump.until(() -> main.networkDialog != null && main.networkDialog.isShowing());
        main.networkDialog.findViewById(R.id.tryAgain).performClick();
        return main;
    }

    @Test
    public void retryCopiesDefaultAddressRowsAndRestartsThroughSplash() throws Exception {
        Pump.write(folder.getRoot(), "storage/db_json", "[" + CATS + "," + STORIES + "]");
        MainActivity main = retry(null);
        Intent[] next = new Intent[1];
        // Polls until one of the started activities is the splash, passing over any others.
        Pump.until(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(SplashScreenActivity.class.getName()));
        assertTrue(AppPreferences.getInstance(context).getBoolean("KEY_IS_DB_READY"));
        assertEquals(1, new ResultCallback(context).query("SELECT * FROM stories", null).size());
        assertFalse(main.notificationDialog.isShowing());
        // The splash built from that intent must start MainActivity again, which then shows the
        // copied story.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, next[0]).setup().get();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Pump.until(() -> again.bannerItems.size() == 1 && shows(again.getWindow().getDecorView(), "Mars is red."));
    }

    @Test
    public void retryFailuresShowNoInternetAndStayOnDashboard() throws Exception {
        // Three failing answers: HTTP 500 must log DB MAIN_FAILED, broken JSON and JSON naming an
        // unknown table must both log DB_REMOTE_COPY FALSE.
        String[] bodies = {null, "{broken", "[{\"table\":\"none\",\"rows\":[]}]"};
        String[] events = {"DB MAIN_FAILED", "DB_REMOTE_COPY FALSE", "DB_REMOTE_COPY FALSE"};
        for (int i = 0; i < 3; i++) {
            synchronized (analytics.events) {
                analytics.events.clear();
            }
            MainActivity main = retry(bodies[i] == null ? new MockResponse().setResponseCode(500) : new MockResponse().setBody(bodies[i]));
            // Each expected event string is split on its space into the event name and its value.
            String[] event = events[i].split(" ");
            Pump.until(() -> logged(event[0], event[1]) && shows(main, R.string.internet_not_available_msg));
            assertNull(shadowOf(main).getNextStartedActivity());
            // The dashboard must stay open with its notification dialog hidden.
            assertFalse(main.isFinishing() || main.notificationDialog.isShowing());
        }
        // None of the three failures may mark the database as ready.
        assertFalse(AppPreferences.getInstance(context).getBoolean("KEY_IS_DB_READY"));
    }
}
