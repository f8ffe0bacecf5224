/*
 * Tests MainActivity, the dashboard, as a user meets it. It covers notification taps routing to
 * detail screens, back presses walking through rating, exit ad, exit banner, trending apps and
 * double-press exit, the update and share dialogs, the no-network dialog, notification permission
 * prompts, default reminders and cleanup on destroy. Each test seeds stored stories and launch
 * config, starts the activity through start, then drives clicks and advances the main looper by
 * set times. Static fields on MainActivity and AppConfig carry state across screens and launches,
 * so setUp clears them before and after every test. Received-id lists in AppPreferences record
 * which notifications were already opened.
 */
package com.galnonia.facts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.facts.activities.*;
import com.galnonia.facts.models.AlarmModel;
import com.galnonia.facts.models.QuoteModel;

import org.json.JSONArray;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeSet;

import notifications.NotificationHelper;
import utils.AppConfig;
import utils.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class DashboardActionsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Plain launch intent for tests that go through neither a notification nor launch config; it
     * carries the splash-loaded flag.
     */
    private final Intent home = new Intent().putExtra("KEY_SPLASH_SCREEN_LOADED", true);
    private final AppPreferences prefs = AppPreferences.getInstance(ctx);
    /**
     * Prefix matching what next returns for a store link: the action followed by the market data
     * string, with a package name appended after it.
     */
    private static final String STORE = "android.intent.action.VIEWmarket://details?id=";
    private ActivityController<MainActivity> ctl;
    private MainActivity a;

    @Before
    @After
    public void setUp() {
        // Keeps the files the app writes inside the temporary folder.
        System.setProperty("facts.data.dir", folder.getRoot().getPath());
        // Runs before and after each test; without it, the statics cleared here would carry
        // dashboard state from one test into the next.
        MainActivity.showRatingPrompt = false;
        MainActivity.trendingApps = null;
        MainActivity.articles = new ArrayList<>();
        MainActivity.infoLines = null;
        MainActivity.selectedArticle = null;
        // The exit ad, exit banner and ad request flags start off; tests that want them turn them
        // on through launch config or preferences.
        AppConfig.exitAdEnabled = AppConfig.exitBannerEnabled = AppConfig.canRequestAds = AppConfig.showAds = false;
        AppConfig.exitAd = AppConfig.bannerAd = null;
        AppConfig.exitBannerJson = "";
    }

    private void start(Intent intent, boolean stories) throws Exception {
        if (stories) {
            // Seeds a stories table with one story, id 1, so the dashboard has content; without it
            // the network dialog appears instead.
            new app.consent.ResultCallback(ctx).copyJson(new JSONArray(
                    "[{'table':'stories','rows':[{'id':1,'description':'Mars is red.'}]}]"));
        }
        ctl = Robolectric.buildActivity(MainActivity.class, intent).setup();
        a = ctl.get();
        // Waits until the dashboard settles on one of its two outcomes: the network dialog or the
        // visible category section.
        Pump.until(() -> a.networkDialog != null || a.sectionCategory.getVisibility() == View.VISIBLE);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String next() {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Returns the next started activity as its short class name. For implicit intents it
        // returns the action followed by the data string, and null data prints as null. It returns
        // null when nothing was started.
        return i == null ? null : i.getComponent() == null ? i.getAction() + i.getDataString() : i.getComponent().getShortClassName();
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private int bell() {
        // Resource id that the notification bell's current drawable was made from, to tell the on
        // and off icons apart.
        return shadowOf(a.notificationBell.getDrawable()).getCreatedFromResId();
    }

    private void click(int id) {
        dialog().findViewById(id).performClick();
    }

    @Test
    public void notificationTapsOpenTheirScreensOnce() throws Exception {
        QuoteModel story = new QuoteModel();
        story.setId(1);
        story.setDescription("Mars is red.");
        NotificationHelper.showNotification(ctx, story, "LOCAL", "");
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the intent saved in the posted notification's content PendingIntent, so the
        // dashboard starts exactly as a tap would start it.
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        start(tap, true);
        // Opening the target screen is delayed, so three seconds of looper time pass first.
        idle(3000);
        assertEquals(".activities.DetailActivity", next());
        String id = "" + tap.getIntExtra("NOT_ID", 0);
        // The notification id is stored in the all-received list, and story id 1 goes in the text
        // list.
        assertEquals(id, prefs.getString("KEY_NOTIFICATION_RECEIVED_IDS", ""));
        assertEquals("1", prefs.getString("KEY_TEXT_NOTIFICATION_RECEIVED_IDS", ""));

        Intent image = new Intent().putExtra("NOT_ID", 8).putExtra("IMAGE_ID", "5").putExtra("IMAGE_PATH", "p/5.jpg");
        ctl.newIntent(image);
        idle(3000);
        assertEquals(".activities.DetailQuoteImageActivity", next());
        // A second notification id is appended with @ as separator, and image id 5 goes to the
        // picture list.
        assertEquals(id + "@8", prefs.getString("KEY_NOTIFICATION_RECEIVED_IDS", ""));
        assertEquals("5", prefs.getString("KEY_PICTURE_NOTIFICATION_RECEIVED_IDS", ""));
        // The test expects neither a new notification id carrying the same image 5, nor the first
        // tap again, to open any screen.
        ctl.newIntent(image.putExtra("NOT_ID", 9));
        ctl.newIntent(tap);
        idle(3000);
        assertNull(next());
    }

    @Test
    public void articleNotificationOpensTheFetchedArticle() throws Exception {
        Pump.write(folder.getRoot(), "firestore/articles.json", "[{\"id\":42,\"type\":\"Facts\",\"title\":\"Moons\"}]");
        // The ARTICLE_ID extra makes the dashboard find article 42 in the store and open it as the
        // selected article.
        start(new Intent().putExtra("ARTICLE_ID", "42"), true);
        Pump.until(() -> MainActivity.selectedArticle != null && MainActivity.selectedArticle.id == 42);
        assertEquals(".activities.DetailArticleActivity", next());
        assertEquals("Moons", MainActivity.selectedArticle.title);
        idle(3000);
        // The article id is recorded in its own received list once the delay has passed.
        assertEquals("42", prefs.getString("KEY_ARTICLE_NOTIFICATION_RECEIVED_IDS", ""));
    }

    @Test
    public void backPressTakesTheExitPathsInOrder() throws Exception {
        // Two trending apps, one of them this app's own package; the dialog later lists only the
        // other.
        Pump.write(folder.getRoot(), "storage/data/trending_apps.json", "[{NAME:'Stars',DESCRIPTION:'',PACKAGE_NAME:'x.stars',"
                + "ICON_NAME:'',RATING:'4',CONTENT_RATING:3},{NAME:'Us',DESCRIPTION:'',PACKAGE_NAME:'com.galnonia.facts',"
                + "ICON_NAME:'',RATING:'4',CONTENT_RATING:3}]");
        prefs.putInt("KEY_APP_LAUNCH_COUNT", 2);
        prefs.putBoolean("KEY_CAN_REQUEST_ADS", true);
        File dir = folder.getRoot();
        start(Pump.launch(dir, "{exitAdEnabled:true,exitBannerEnabled:true,exitBanner:{bannerUrl:'file:///no.png',package:'x.moon'}}"), true);
        idle(1500);
        // The first back press shows the rating dialog; choosing rate records KEY_APP_RATING.
        a.onBackPressed();
        click(R.id.rating_btn_rate);
        assertTrue(prefs.getBoolean("KEY_APP_RATING"));
        // The info icon opens a dialog, which the later button closes again.
        a.infoIcon.performClick();
        assertTrue(dialog().isShowing());
        click(R.id.rating_btn_later);
        // With rating done, the next back press shows the exit ad fragment holding the shared exit
        // ad.
        a.onBackPressed();
        idle(0);
        DialogFragment ad = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("add_exit_dialog_fragment");
        assertSame(AppConfig.exitAd, ((ViewGroup) ad.getView().findViewById(R.id.exit_ad_container)).getChildAt(0));
        ad.getView().findViewById(R.id.exit_ad_cancel).performClick();
        idle(0);
        // Later launches load other settings while this dashboard stays.
        Pump.launch(dir, "{exitAdEnabled:false}");
        // With the exit ad off, back shows the exit banner; tapping its image dismisses the dialog
        // and opens the store for x.moon.
        a.onBackPressed();
        click(R.id.exit_dialog_banner_image);
        assertFalse(dialog().isShowing());
        assertEquals(STORE + "x.moon", next());
        Pump.launch(dir, "{exitBannerEnabled:false}");
        // With the banner off too, back lists trending apps; tapping the one row closes the dialog
        // and opens the store for x.stars.
        a.onBackPressed();
        RecyclerView apps = dialog().findViewById(R.id.dialog_recycler_view);
        idle(0);
        assertEquals(1, apps.getAdapter().getItemCount());
        apps.getChildAt(0).performClick();
        assertFalse(dialog().isShowing());
        assertEquals(STORE + "x.stars", next());
        // With no trending apps left, back falls through to the double-press exit: a press 3.5
        // seconds after the previous one does not finish, but an immediate second press does.
        MainActivity.trendingApps = null;
        a.onBackPressed();
        idle(3500);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void infoIconSharesAppAndUpdateDialogOpensStore() throws Exception {
        prefs.putBoolean("KEY_APP_RATING", true);
        // Rating is marked done and the config names version 9.9, so the update dialog appears
        // after the start delay.
        start(Pump.launch(folder.getRoot(), "{newVersionName:'9.9'}"), true);
        idle(2500);
        Dialog update = a.updateDialog;
        update.findViewById(R.id.update_btn_update_now).performClick();
        assertEquals(STORE + "com.galnonia.facts", next());
        // After the store opens, NEW_VERSION_NAME is stored as 1.0, and the dialog closes a second
        // later.
        assertEquals("1.0", prefs.getString("NEW_VERSION_NAME", ""));
        idle(1000);
        assertFalse(update.isShowing());
        a.infoIcon.performClick();
        Dialog share = dialog();
        // The findLocation button in the info dialog shares the app: a chooser with no data
        // starts, the share flag is saved, and the dialog closes after a second.
        click(R.id.findLocation);
        assertEquals(Intent.ACTION_CHOOSER + null, next());
        assertTrue(prefs.getBoolean("KEY_SHARE_APP_WITH_FRIENDS"));
        idle(1000);
        assertFalse(share.isShowing());
    }

    @Test
    public void emptyStoriesShowNetworkDialogAndRetryWaitsForConnection() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // Without seeded stories, the dashboard shows the network dialog and its error layout.
        start(home, false);
        assertTrue(a.networkDialog.isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.errorLayout).getVisibility());
        // With no active network, tryButton leaves the dialog up; once the network is back,
        // tryAgain closes it.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.tryButton).performClick();
        assertTrue(a.networkDialog.isShowing());
        shadowOf(cm).setActiveNetworkInfo(net);
        a.networkDialog.findViewById(R.id.tryAgain).performClick();
        assertFalse(a.networkDialog.isShowing());
    }

    @Test
    public void notificationPermissionPromptResultsAndSwitch() throws Exception {
        start(home, true);
        idle(2500);
        // Without notification permission the bell is off and the permission square is visible,
        // alongside an info dialog.
        assertEquals(R.drawable.notification_off, bell());
        View square = a.findViewById(R.id.no_notification_permission_layout);
        assertEquals(View.VISIBLE, square.getVisibility());
        Dialog info = dialog();
        // Allow in the info dialog closes it, requests permission with request code 222 and saves
        // the tap.
        click(R.id.btn_allow);
        assertFalse(info.isShowing());
        assertEquals(222, shadowOf(a).getLastRequestedPermission().requestCode);
        assertTrue(prefs.getBoolean("KEY_NOTIFICATION_INFO_DIALOG_ALLOW_TAP"));
        // The square's own button requests permission with request code 111.
        square.findViewById(R.id.allow_notification_permission).performClick();
        assertEquals(111, shadowOf(a).getLastRequestedPermission().requestCode);
        // A denial (-1, PERMISSION_DENIED) for 111 opens an alert whose positive button marks the
        // dashboard for refresh and opens this app's settings page.
        a.onRequestPermissionsResult(111, new String[0], new int[]{-1});
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(a.needsRefresh);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGSpackage:com.galnonia.facts", next());
        // A grant (0, PERMISSION_GRANTED) for 222 hides the square, turns the bell on and shows
        // the seeded story in the quote card.
        a.onRequestPermissionsResult(222, new String[0], new int[]{0});
        assertEquals(View.GONE, square.getVisibility());
        assertEquals(R.drawable.notification_on, bell());
        Pump.until(() -> a.quoteCard.getVisibility() == View.VISIBLE);
        assertEquals("Mars is red.", a.quoteText.getText().toString());
        // With permission granted but the daily switch turned off, a pause and resume keep the
        // square hidden and show the bell off.
        shadowOf((Application) ctx).grantPermissions("android.permission.POST_NOTIFICATIONS");
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putBoolean(ctx.getString(R.string.daily_not_on_off_key), false).commit();
        ctl.pause().resume();
        assertEquals(View.GONE, square.getVisibility());
        assertEquals(R.drawable.notification_off, bell());
    }

    @Test
    public void firstStartSavesDefaultRemindersAndSchedulesTheOnesSwitchedOn() throws Exception {
        start(home, true);
        // Start saves four default alarms with ids 100 to 400 and schedules only the two switched
        // on, 08:00 and 20:00.
        Pump.until(() -> alarms().endsWith("[08:00, 20:00]"));
        assertEquals("[100 08:00 true, 200 14:00 false, 300 18:00 false, 400 20:00 true][08:00, 20:00]", alarms());
        // A count of 6 and a saved time of 12:30, with the saved list emptied, make
        // setupDefaultAlarms create six alarms, all on. Alarm 100 takes 12:30, 400 moves to 20:30,
        // and 500 and 600 are added at 12:00 and 16:00.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putInt(ctx.getString(R.string.notification_count_key), 6).commit();
        prefs.putString("KEY_NOTIFICATION_DATE_TIME", "12:30");
        prefs.saveAlarms(new ArrayList<>());
        a.setupDefaultAlarms();
        // The scheduled set then holds exactly the six new times, so 08:00 no longer appears.
        assertEquals("[100 12:30 true, 200 14:00 true, 300 18:00 true, 400 20:30 true, 500 12:00 true, 600 16:00 true]"
                + "[12:00, 12:30, 14:00, 16:00, 18:00, 20:30]", alarms());
    }

    /**
     * Renders saved alarms as id, time and on flag in stored order, followed by the sorted set of
     * scheduled trigger times as HH:mm in the default time zone; duplicate times collapse in the
     * set.
     */
    private String alarms() {
        ArrayList<String> saved = new ArrayList<>();
        for (AlarmModel m : prefs.getAlarms()) {
            saved.add(m.getAlarmID() + " " + m.getAlarmTime() + " " + m.isAlarmOn());
        }
        TreeSet<String> set = new TreeSet<>();
        for (ShadowAlarmManager.ScheduledAlarm x : shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            set.add(new SimpleDateFormat("HH:mm").format(x.getTriggerAtMs()));
        }
        return saved + "" + set;
    }

    @Test
    public void destroyResetsLongReceivedListsAndClearsStatics() throws Exception {
        start(home, true);
        // The test expects 151 text ids to be cleared on destroy, while 150 picture ids are kept:
        // 299 characters, counting their 149 separators.
        prefs.putString("KEY_TEXT_NOTIFICATION_RECEIVED_IDS", String.join("@", Collections.nCopies(151, "1")));
        prefs.putString("KEY_PICTURE_NOTIFICATION_RECEIVED_IDS", String.join("@", Collections.nCopies(150, "1")));
        ctl.pause().stop().destroy();
        assertEquals("", prefs.getString("KEY_TEXT_NOTIFICATION_RECEIVED_IDS", "x"));
        assertEquals(299, prefs.getString("KEY_PICTURE_NOTIFICATION_RECEIVED_IDS", "").length());
        // Destroy also sets the static article and detail lists to null.
        assertNull(MainActivity.articles);
        assertNull(MainActivity.detailItems);
    }
}
