/*
 * Drives the home dashboard. onCreate loads preferences and launch flags, starts ad and consent
 * setup, and asks the local database for stories. The helper methods then fill the dashboard
 * sections: two remote image-set rows, Firestore articles, trending apps, a pager of banner items
 * and a daily story card. Many results live in static fields (articles, selectedArticle,
 * detailItems, storyList) that are set before detail screens are started, and onDestroy nulls
 * several of them. Notification taps arrive as intent extras, which handleIntentExtras turns into
 * a pending nextIntent behind the readyForIntent guard. Back presses pass through a ranked chain:
 * rating prompt, exit ad, exit banner, double-press exit and trending-apps dialog.
 */
package com.galnonia.facts.activities;

import callbacks.ArticleClickListener;
import callbacks.BackgroundTask;
import app.callbacks.ExitDialogClickListener;
import callbacks.HeadlineClickListener;
import app.callbacks.ImageLoadTarget;
import app.callbacks.ListLoadCallback;
import app.callbacks.MainClickListener;
import app.callbacks.MainResultCallback;
import app.callbacks.MainTask;
import callbacks.SetLoadFailureListener;
import callbacks.SetLoadSuccessListener;
import app.callbacks.SettingsDialogClickListener;

import consent.ConsentComponent;
import consent.ConsentInfoProvider;
import app.consent.ConsentStatusChecker;
import app.consent.ResultCallback;

import task.ConsentUpdateTask;

import remote.QuoteRepository;
import remote.QuoteRequest;

import handlers.ConsentUpdateListener;

import tasks.CallbackExecutor;
import tasks.ResultTask;
import tasks.TaskSource;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;

import com.galnonia.facts.R;
import com.galnonia.facts.models.AlarmModel;
import com.galnonia.facts.models.AppModel;
import com.galnonia.facts.models.ArticleModel;
import com.galnonia.facts.models.CategoryModel;
import com.galnonia.facts.models.IdRange;
import com.galnonia.facts.models.Quote;
import com.galnonia.facts.models.QuoteModel;

import ads.AdLifecycle;
import ads.AdManager;

import compat.BaseActivity;
import compat.ContextTask;
import compat.DialogParams;
import compat.MoreAppClickListener;

import androidx.preference.PreferenceManager;

import ui.CategoryAdapter;
import adapters.ItemClickListener;
import ui.NotificationAdapter;
import ui.PagerItemListener;
import app.adapters.ArticlesAdapter;
import ui.SectionItemClickListener;
import ui.TrendingAppsAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import alarms.AlarmScheduler;

import listen.ListenOptions;

import utils.AppConfig;
import utils.AppPreferences;
import utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.FieldFilter;
import query.FieldPathRef;
import query.FirestoreQuery;
import query.SnapshotResult;

import filter.FilterOperator;


import com.bumptech.glide.util.Util;

import executors.DefaultExecutors;

import params.ConsentParams;

import pager.PageChangeCallback;


import errors.ConsentErrorListener;

import jobs.DatabaseCopyJob;

import listeners.ImageSetOneListener;
import listeners.ImageSetTwoListener;

import info.ConsentInfoSource;

import repo.RepoScheduler;

import alerts.AlertBuilder;

import db.DbExecutor;
import db.DbJob;
import db.DbTask;
import db.DbThreads;

import runnables.QueryTask;

import fragments.ExitAdDialogFragment;

import cleanup.DiskCacheClearThread;

import clicks.QuoteSetClickListener;

import results.ArticleFetchListener;

import dialogs.TrendingAppClickListener;

/**
 * Acts as the click listener for the header category grid (onItemClick), for dashboard rows
 * (onSectionItemClick) and for pager items, registering itself on the adapters it creates.
 */
public class MainActivity extends BaseActivity implements SectionItemClickListener, ItemClickListener, PagerItemListener {
    public ConstraintLayout rootLayout = null;
    public static String currentTitle = "";
    public static String currentBody = "";
    public static String currentUrl = "";
    public static String currentSource = "";
    public static Bitmap bannerBitmap;
    public static String defaultTextColor = "#ffffff";
    public static Bitmap thumbBitmap;
    public FrameLayout adContainer;
    public static boolean isAdLoaded;
    public static float textSizeSp = 15.0f;
    public Handler mainHandler = new Handler();
    /**
     * Posted with autoScrollDelay in onResume and removed in onPause, so it is only pending while
     * the screen is in the foreground. Because it is final, both calls always act on the same
     * instance.
     */
    public final MainTask autoScrollRunnable = new MainTask(this, 2);
    /**
     * Static article list shared across the class. fetchArticlesOnline skips the network when it
     * is non-empty. setupTrendingArticles shuffles it in place and gives the same list object to
     * the adapter. onSectionItemClick looks positions up in it, so the shuffle order and the click
     * positions stay in step. onDestroy sets it to null.
     */
    public static ArrayList articles = new ArrayList<>();
    /**
     * Set in onSectionItemClick to the tapped article just before DetailArticleActivity starts; no
     * intent extra carries the article.
     */
    public static ArticleModel selectedArticle = null;
    public static final ArrayList emptyItems = new ArrayList<>();
    public ArticlesAdapter trendingAdapter;
    public AdManager adManager;
    public AppPreferences prefs = null;
    /**
     * Rebuilt before each DetailQuoteImageActivity start. It holds either a single notification
     * image or a copy of an image row, and STORY_POS indexes into it.
     */
    public static ArrayList detailItems;
    public NotificationAdapter bannerAdapter;
    public Dialog loadingDialog;
    public static ArrayList cachedItems;
    public static ArrayList onlinePhotos;
    public ArrayList pendingArticles;
    public ArrayList pendingTexts;
    public ArrayList pendingPictures;
    public ArrayList homeCategories;
    public ArrayList pendingQuotes;
    public static String[] categoryNames = null;
    public static String[] infoLines = null;
    public static String cachedTopic = "";
    public ResultCallback localDatabase;
    public Dialog networkDialog = null;
    public Dialog permissionDialog = null;
    public static SnapshotResult remoteConfigHolder;
    public static boolean showRatingPrompt;
    public static int launchCount = 0;
    public static boolean isOnline;

    public final boolean canExit = true;
    /**
     * Numeric IMAGE_ID of the last image opened from a notification; handleIntentExtras drops a
     * repeat payload carrying the same id.
     */
    public int lastImageId = 0;
    public ConsentStatusChecker adConsent;

    public static String moreAppsTitle = "More Apps";
    public static String exitBannerTitle = "More Apps";
    public FirebaseAnalytics analytics;
    public static ArrayList trendingApps;
    public static ArrayList<QuoteModel> storyList;
    public QuoteRepository remoteDataHelper;
    public QuoteRequest currentRequest;
    public LinearLayout sectionCategory, sectionPictures, sectionRandom, sectionArticles, trendingSection,
            appsSection, imageSetSection, quoteSetSection;
    public AppCompatImageView infoIcon = null;
    public AppCompatImageView notificationBell = null;
    public ArrayList imageSet1, imageSet2;
    public LinearLayout indicatorLayout;
    public Dialog updateDialog = null;
    public boolean ratingDone;
    public boolean alreadyRated;
    public boolean shareAppShown;
    /**
     * Set by the first fallback back press in handleBackPress; a second press while it is still
     * true finishes the activity.
     */
    public boolean backPressedOnce;
    public boolean hasShownExitAd;
    public boolean adsEnabled;
    /**
     * When true, the exit-banner branch of handleBackPress finishes at once instead of showing the
     * banner dialog.
     */
    public boolean isExitAfterAd;
    public int alarmsSet = 0;
    public ViewPager2 dashboardPager;
    public ArrayList bannerItems;
    public Intent nextIntent = null;
    public static boolean isBannerReady = false;
    public boolean dailyNotificationsOn = true;
    public static CardView bannerCard = null;
    public CardView quoteCard = null, squareLayoutCard = null;
    public MaterialTextView quoteText = null;
    public AppCompatImageView quoteBackground = null, imageBackground = null;
    public QuoteModel currentStory = new QuoteModel();
    public String contentType = "";
    public String headlineText = "";
    public String subtitleText = "";
    /**
     * Number of stories requested from the local database by the first DbTask in onCreate.
     */
    public final int startStoryCount = 5;
    public boolean hasNotificationIntent = false;
    /**
     * Guard for notification handling. handleIntentExtras clears it while building nextIntent, so
     * a second payload arriving meanwhile is ignored. It is set back here only on the
     * duplicate-image and null-article exits and in the catch block.
     */
    public boolean readyForIntent = true;
    /**
     * Simple class name, used as the screen label in every analytics event and as the FROM extra
     * for story details.
     */
    public final String screenName = this.getClass().getSimpleName();
    public boolean isDataLoaded = false;
    public boolean isFetching = false, isShowingAd = false;
    public String exitBannerPackage = null;
    public String exitBannerSuffix = "";

    /**
     * Page size shared by both image rows. It is cast to int for limitToFirst or limitToLast and
     * also keeps the random start key low enough for a full page to fit.
     */
    public long imageRowSize = 0;

    /**
     * wasResumed stays false through the first onResume, so the delayed refresh there runs only on
     * later resumes. isDbReady is read from prefs in onCreate and gates the story card in
     * updateNotificationIcon.
     */
    public boolean wasResumed = false, isDbReady = false;

    /**
     * Reassigned in onResume: 14 when weekly notifications are on, otherwise 8.
     */
    public static int refreshInterval = 8;

    public String lastSearch = "";

    /**
     * Delay in milliseconds (nine seconds) before autoScrollRunnable runs after each resume.
     */
    public final int autoScrollDelay = 9000;
    public Dialog notificationDialog = null;
    public String pendingInfo = "";
    public boolean permissionGranted = true;
    public boolean needsRefresh = false;
    public Dialog infoDialog = null;
    public boolean notificationInfoAllowed = false;


    public MainActivity() {
        new AtomicBoolean(false);
    }

    /**
     * Static retry handler for the no-network state that takes the activity explicitly. If a
     * connection is now found, it logs the caller's source, dismisses networkDialog (which must
     * already exist), shows the progress dialog and runs BackgroundTask code 3. If there is still
     * no connection, it logs OK_NO_INTERNET and shows the no_internet snackbar. A failure in the
     * connectivity check itself is only logged.
     */
    public static void retryConnection(MainActivity activity, String source) {
        boolean connected;
        try {
            AppUtils.prepareTransition(activity);
            connected = AppUtils.isOnline(activity);
        } catch (Exception e) {
            AppUtils.logException(e);
            return;
        }
        String screen = activity.screenName;
        try {
            if (connected) {
                AppUtils.logEvent(activity.analytics, screen, "NO_NETWORK", source);
                activity.networkDialog.dismiss();
                activity.notificationDialog = AppUtils.showProgressDialog(activity, activity.notificationDialog, true, "");
                // Each retry gets a fresh single-thread executor. Calling shutdown right after
                // execute lets the queued task finish and then ends the thread.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new BackgroundTask(activity, 3));
                executor.shutdown();
                return;
            }
            AppUtils.logEvent(activity.analytics, screen, "NO_NETWORK", "OK_NO_INTERNET");
            AppUtils.showSnackbar(activity.rootLayout, activity.findViewById(R.id.no_internet_anchor),
                    activity.getResources().getString(R.string.no_internet), -1);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Warms Glide with the exit banner image while online, keeping the fetched source data on disk
     * (DiskCacheStrategy.DATA). Nothing happens when exitBannerJson is empty or no connection is
     * reported. Malformed JSON or a missing bannerUrl key throws and is only logged.
     */
    public static void preloadExitBanner(MainActivity activity) {
        try {
            if (!AppConfig.exitBannerJson.isEmpty()) {
                String bannerUrl = new JSONObject(AppConfig.exitBannerJson).getString("bannerUrl");
                if (AppUtils.hasConnection(activity)) {
                    String imageUrl = AppUtils.buildImageUrl(bannerUrl);
                    RequestBuilder request = Glide.with(activity).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.DATA);
                    request.preload();
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Hides the shared static bannerCard if one has been assigned; a null card is a no-op.
     */
    public static void hideBannerCard() {
        try {
            View card = bannerCard;
            if (card != null) {
                card.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Seeds the reminder schedule only when the saved alarm list is empty. It resets
     * AlarmScheduler, then saves alarms 100 to 400 (plus 500 and 600 when enabled) through
     * addAlarm, which also schedules the enabled ones. When alarms already exist, it only adds the
     * enabled ones to alarmsSet, which this method adds to on every call without resetting it.
     */
    public final void setupDefaultAlarms() {
        try {
            ArrayList alarms = prefs.getAlarms();
            if (alarms != null && alarms.size() == 0) {
                AlarmScheduler.reset(this);
                // The saved time is read as HH:mm with 08:00 as the default. A value without a
                // colon or with non-numeric parts throws and ends the seeding after AlarmScheduler
                // has already been reset.
                String savedTime = prefs.getString("KEY_NOTIFICATION_DATE_TIME", "08:00");
                String[] timeParts = savedTime.split(":");
                int hour = Integer.parseInt(timeParts[0]);
                int minute = Integer.parseInt(timeParts[1]);
                // Second daily reminder, derived from the saved time
                int secondHour;
                // Hours 1–9 move twelve hours later, 10–16 become 20, and 0 or 17–23 become 8; the
                // minute is kept. Examples: 08:30 gives 20:30, 13:05 gives 20:05, 22:15 gives
                // 08:15.
                if (hour >= 1 && hour <= 9) {
                    secondHour = hour + 12;
                } else if (hour >= 10 && hour <= 16) {
                    secondHour = 20;
                } else {
                    secondHour = 8;
                }
                String secondTime = AppUtils.padTwoDigits(secondHour) + ":" + AppUtils.padTwoDigits(minute);
                boolean afternoonOn = false;
                boolean extraOn = false;
                // Extra reminders depend on the notification_count setting (default 2). A count of
                // 4 or 5 turns on the 14:00 and 18:00 alarms; 6 or more also turns on 12:00 and
                // 16:00. With daily notifications off, all of them stay off whatever the count.
                if (dailyNotificationsOn) {
                    int notificationCount = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                            .getInt(getString(R.string.notification_count_key), 2);
                    if (notificationCount >= 6) {
                        afternoonOn = true;
                        extraOn = true;
                    } else if (notificationCount >= 4) {
                        afternoonOn = true;
                    }
                }
                // Alarms 100 and 400 are always saved, 200 and 300 are saved but possibly off, and
                // 500 and 600 are saved only when the extra set is on.
                addAlarm(100L, dailyNotificationsOn, savedTime, hour, minute);
                addAlarm(200L, afternoonOn, "14:00", 14, 0);
                addAlarm(300L, afternoonOn, "18:00", 18, 0);
                addAlarm(400L, dailyNotificationsOn, secondTime, secondHour, minute);
                if (extraOn) {
                    addAlarm(500L, extraOn, "12:00", 12, 0);
                    addAlarm(600L, extraOn, "16:00", 16, 0);
                }
            } else {
                for (AlarmModel alarm : (ArrayList<AlarmModel>) alarms) {
                    if (alarm != null && alarm.isAlarmOn()) {
                        alarmsSet++;
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Builds one AlarmModel, persists it through prefs.saveAlarm and schedules it only when it is
     * on, so a disabled alarm is stored but not scheduled. The AM/PM text comes from alarmTime, so
     * callers must pass an hour and minute that match it.
     */
    public final void addAlarm(long alarmId, boolean alarmOn, String alarmTime, int hour, int minute) {
        try {
            AlarmModel alarm = new AlarmModel();
            alarm.setAlarmID(alarmId);
            alarm.setAlarmOn(alarmOn);
            alarm.setAlarmTime(alarmTime);
            alarm.setHour(hour);
            alarm.setMinute(minute);
            alarm.setAlarmTimeAM_PM(AppUtils.toAmPm(alarmTime));
            prefs.saveAlarm(alarm);
            if (alarmOn) {
                AlarmScheduler.schedule(this, hour, minute);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Returns true only when the intent carries a STORY_DESCRIPTION, IMAGE_PATH or ARTICLE_ID
     * payload whose NOT_ID is not in the @-separated KEY_NOTIFICATION_RECEIVED_IDS list. A missing
     * NOT_ID counts as "0". Example: with "12@34" stored, NOT_ID 34 returns false and NOT_ID 35
     * returns true. An intent with no extras at all clears that list and returns false.
     */
    public final boolean hasNewNotification() {
        try {
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("STORY_DESCRIPTION") || getIntent().hasExtra("IMAGE_PATH")
                        || getIntent().hasExtra("ARTICLE_ID")) {
                    String notificationId = String.valueOf(getIntent().hasExtra("NOT_ID") ? getIntent().getIntExtra("NOT_ID", 0) : 0);
                    boolean isNew = !Arrays.asList(prefs.getString("KEY_NOTIFICATION_RECEIVED_IDS", "").split("@")).contains(notificationId);
                    AppUtils.logEvent(analytics, screenName, "NOTIFICATION_TAP", "HAS_NEW_NOTIFICATION");
                    return isNew;
                }
            } else {
                prefs.putString("KEY_NOTIFICATION_RECEIVED_IDS", "");
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return false;
    }

    /**
     * Order matters here. prefs must be loaded before any flag is read, and localDatabase must
     * exist before the first DbTask is submitted. setupAdBanner runs before requestConsent, which
     * may call it again. Any exception shows the retry snackbar, dismisses the loading dialog and
     * leaves the remaining steps undone.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        try {
            loadingDialog = AppUtils.createLoadingDialog(MainActivity.this);
            rootLayout = findViewById(R.id.main_root);
            // When KEY_SPLASH_SCREEN_LOADED is absent or false, ContextTask code 4 runs on a
            // background thread and ads are initialised here (if allowed). When the flag is true,
            // both steps are skipped.
            boolean loadedFromDb = getIntent().getBooleanExtra("KEY_SPLASH_SCREEN_LOADED", false);
            if (!loadedFromDb) {
                Context applicationContext = getApplicationContext();
                try {
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new ContextTask(applicationContext, 4));
                    executor.shutdown();
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }

            // Cached in a static field. handleBackPress, handleIntentExtras and onResume read this
            // value rather than checking the connection again.
            isOnline = AppUtils.isOnline(MainActivity.this);

            prefs = AppPreferences.getInstance(this.getApplicationContext());
            adsEnabled = prefs.getBoolean("KEY_AD_ENABLED");
            AppConfig.canRequestAds = prefs.getBoolean("KEY_CAN_REQUEST_ADS");
            analytics = FirebaseAnalytics.getInstance(this);
            remoteDataHelper = QuoteRepository.getInstance();

            launchCount = prefs.getInt("KEY_APP_LAUNCH_COUNT", 0);
            ratingDone = prefs.getBoolean("KEY_APP_RATING");
            shareAppShown = prefs.getBoolean("KEY_SHARE_APP_WITH_FRIENDS");
            dailyNotificationsOn = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .getBoolean(getResources().getString(R.string.daily_not_on_off_key), true);
            // The rating prompt comes up on every third launch after the first, while the app is
            // not yet rated. Launch counts 3, 6 and 9 qualify; 2, 4, or any count once
            // KEY_APP_RATING is set, do not.
            showRatingPrompt = launchCount > 1 && launchCount % 3 == 0 && !ratingDone;
            alreadyRated = ratingDone && !shareAppShown;

            notificationInfoAllowed = prefs.getBoolean("KEY_NOTIFICATION_INFO_DIALOG_ALLOW_TAP");

            AppConfig.downloadCount = prefs.getInt("KEY_DOWNLOAD_COUNT", 0);

            AppPreferences.applyDefaults();
            if (isOnline) {
                // Two seconds, stored in milliseconds. An offline launch keeps whatever
                // AppUtils.networkDelay already holds.
                AppUtils.networkDelay = 1000 * 2;
            }

            // BackgroundTask code 0 gets its own single-thread executor, which is shut down at
            // once so the thread ends after the task.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new BackgroundTask(this, 0));
            executor.shutdown();

            if (!loadedFromDb) {
                if (AppConfig.canRequestAds) {
                    AppConfig.initAds(getApplicationContext());
                }
            }

            // setupAdBanner builds ads only when KEY_AD_ENABLED is set. When ads cannot be
            // requested yet, requestConsent follows and calls setupAdBanner again if consent is
            // already resolved.
            setupAdBanner();
            if (!prefs.getBoolean("KEY_CAN_REQUEST_ADS")) {
                requestConsent();
            }

            AppPreferences.applyDefaults();
            pendingQuotes = new ArrayList<>();
            pendingPictures = new ArrayList<>();
            pendingArticles = new ArrayList<>();
            pendingTexts = new ArrayList<>();
            homeCategories = new ArrayList<>();
            storyList = new ArrayList<>();

            sectionCategory = findViewById(R.id.section_category);
            sectionPictures = findViewById(R.id.section_pictures);
            sectionRandom = findViewById(R.id.section_random);
            sectionArticles = findViewById(R.id.section_articles);
            trendingSection = findViewById(R.id.section_trending);
            appsSection = findViewById(R.id.section_apps);
            imageSetSection = findViewById(R.id.section_image_set_1);
            quoteSetSection = findViewById(R.id.section_quote_set_2);

            notificationBell = findViewById(R.id.notification_action_bell);

            dashboardPager = findViewById(R.id.top_headlines_pager);

            bannerItems = new ArrayList<>();

            isDbReady = prefs.getBoolean("KEY_IS_DB_READY");

            localDatabase = new ResultCallback(getApplicationContext());
            // Asks the local database for startStoryCount (5) stories; the result goes to
            // MainResultCallback code 1.
            localDatabase.executor.submit(new DbTask(startStoryCount, new MainResultCallback(this, 1), 0));
            // A true KEY_SPLASH_SCREEN_LOADED logs NORMAL_LAUNCH; an absent or false flag logs
            // NOTIFICATION_LAUNCH.
            String callSource = loadedFromDb ? "NORMAL_LAUNCH" : "NOTIFICATION_LAUNCH";

            AppUtils.logEvent(analytics, screenName, "APP_LAUNCH", callSource);
        } catch (Exception e) {
            // adContainer is set only once setupAdBanner has run, so a failure before that point
            // passes null as the snackbar anchor.
            AppUtils.showSnackbar(rootLayout, adContainer, getResources().getString(R.string.err_try_again_msg), -1);
            AppUtils.logException(e);
            AppUtils.dismissDialog(loadingDialog);
        }
    }


    /**
     * Fills the first horizontal image row from the remote reference named by topic.
     * ImageSetOneListener receives the page together with the row's RecyclerView. imageSet1 is
     * replaced with an empty list before the request is queued. currentRequest is overwritten here
     * and by the other loaders, so it holds whichever reference was built last.
     */
    public final void loadImageSet1(String topic, IdRange ranges) {
        try {
            RecyclerView recyclerView = findViewById(R.id.image_set_1_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            imageSet1 = new ArrayList<>();
            QuoteRequest request = remoteDataHelper.getReference(topic);
            QuoteRequest listRequest = request;
            currentRequest = request;
            int pageSize = (int) imageRowSize;
            QuoteRequest query;
            // With a valid id range, a random start key is picked so that a page of pageSize items
            // fits below maxId. The bound is maxId − pageSize − minId + 1, floored at 1. Example:
            // minId 1, maxId 100, pageSize 10 gives nextInt(90) + 1, a start between 1 and 90. If
            // the range is narrower than a page, the floor makes the start exactly minId. Without
            // a range, odd launch counts take the last page and even counts the first.
            if (ranges != null && ranges.minId < ranges.maxId) {
                int pickId = new Random().nextInt(Math.max(1, (ranges.maxId - pageSize) - ranges.minId + 1)) + ranges.minId;
                listRequest = currentRequest.orderByKey().startAt(pickId);
                query = listRequest.limitToFirst(pageSize);
            } else if (launchCount % 2 != 0) {
                query = listRequest.limitToLast(pageSize);
            } else {
                query = listRequest.limitToFirst(pageSize);
            }
            query.enqueue(new ImageSetOneListener(this, 1, recyclerView));
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Uses the same paging rule as loadImageSet1, but stores into imageSet2 and reports to
     * ImageSetTwoListener. The two methods must be changed together if the paging changes.
     */
    public final void loadImageSet2(String sectionTopic, IdRange ranges) {
        try {
            RecyclerView recyclerView = findViewById(R.id.image_set_2_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            imageSet2 = new ArrayList<>();
            QuoteRequest request = remoteDataHelper.getReference(sectionTopic);
            QuoteRequest listRequest = request;
            currentRequest = request;
            int pageSize = (int) imageRowSize;
            QuoteRequest query;
            if (ranges != null && ranges.minId < ranges.maxId) {
                int pickId = new Random().nextInt(Math.max(1, (ranges.maxId - pageSize) - ranges.minId + 1)) + ranges.minId;
                listRequest = currentRequest.orderByKey().startAt(pickId);
                query = listRequest.limitToFirst(pageSize);
            } else if (launchCount % 2 != 0) {
                query = listRequest.limitToLast(pageSize);
            } else {
                query = listRequest.limitToFirst(pageSize);
            }
            query.enqueue(new ImageSetTwoListener(this, recyclerView));
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Sets each quote's favourite flag to "1" or "0" from prefs and returns a new list holding the
     * same, now-updated objects, so the source list is changed as well. If a lookup throws, the
     * list built so far is returned. A null input yields an empty list.
     */
    public final ArrayList markFavourites(ArrayList<Quote> gridList) {
        ArrayList<Quote> returnList = new ArrayList<>();
        try {
            for (int i = 0; i < gridList.size(); i++) {
                Quote mPicture = gridList.get(i);
                if (prefs.isFavourite(mPicture)) {
                    mPicture.setFavourite("1");
                } else {
                    mPicture.setFavourite("0");
                }
                returnList.add(mPicture);
            }
        } catch (Exception e) {
            AppUtils.dismissDialog(loadingDialog);
            AppUtils.logException(e);
        }
        return returnList;
    }

    /**
     * Loads articles from Firestore only when the static list is empty. A non-empty list
     * short-circuits to posting BackgroundTask code 2 on the main thread, and that path skips the
     * FETCH_ONLINE event. Every other path logs it, including one that threw.
     */
    public final void fetchArticlesOnline() {
        ArrayList list = articles;
        if (list != null && list.size() > 0) {
            new Handler(Looper.getMainLooper()).post(new BackgroundTask(this, 2));
            return;
        }
        try {
            FirebaseFirestore firestore = FirebaseFirestore.getInstance();
            FirestoreQuery articleRef;
            int max;
            // articleIdRange is read as "min@max". Up to articleLimit random ids in [min, max) are
            // drawn and de-duplicated by the HashSet, so fewer may result. Example: "1@500" with a
            // limit of 10 draws ten values from 1–499, and one repeated draw leaves nine. max must
            // exceed min, or nextInt throws and the fetch is skipped.
            if (!AppConfig.articleIdRange.isEmpty()) {
                String[] rangeLimits = AppConfig.articleIdRange.split("@");
                int maxSize = AppConfig.articleLimit;
                int minId = Integer.parseInt(rangeLimits[0]);
                int maxId = Integer.parseInt(rangeLimits[1]);
                Random rand = new Random();
                HashSet<Integer> generated = new HashSet<>(maxSize);
                for (int i = 0; i < maxSize; i++) {
                    generated.add(rand.nextInt(maxId - minId) + minId);
                }
                ArrayList<Integer> randomList = new ArrayList<>(generated);
                Collections.shuffle(randomList);
                // Both branches apply the same whereMatches("Facts", "type") restriction. The
                // ranged branch adds an id IN filter over the shuffled random ids; the other uses
                // the default order. The same limit applies to both.
                FirestoreQuery collectionByType = firestore.collection(AppConfig.articlesCollection).whereMatches("Facts", "type");
                FieldPathRef idPath = FieldPathRef.of("id");
                articleRef = collectionByType.where(new FieldFilter(idPath, FilterOperator.IN, randomList));
                max = AppConfig.articleLimit;
            } else {
                articleRef = firestore.collection(AppConfig.articlesCollection).whereMatches("Facts", "type").defaultOrder();
                max = AppConfig.articleLimit;
            }
            FirestoreQuery limitedQuery = articleRef.limit(max);
            ListLoadCallback listener = new ListLoadCallback(MainActivity.this);
            CallbackExecutor executor = DefaultExecutors.CALLBACK;
            // The listener runs on the shared callback executor, with document and query metadata
            // excluded and without waiting for sync.
            ListenOptions options = new ListenOptions();
            options.includeDocumentMetadata = false;
            options.includeQueryMetadata = false;
            options.waitForSync = false;
            options.sourceMode = 1;
            limitedQuery.listen(executor, options, MainActivity.this, listener);
        } catch (Exception e) {
            AppUtils.dismissDialog(loadingDialog);
            AppUtils.logException(e);
        }
        AppUtils.logEvent(analytics, screenName, "ARTICLE", "FETCH_ONLINE");
    }

    /**
     * Fills the story card from prefs when a saved STORY_DESCRIPTION exists; otherwise it asks the
     * local database for one story through MainResultCallback code 2. In the prefs path, STORY_ID
     * must parse as an int; an empty or non-numeric id throws and the card stays hidden.
     */
    public final void restoreStory() {
        try {
            String desc = prefs.getString("STORY_DESCRIPTION", "");
            if (desc == null || desc.length() <= 0) {
                ResultCallback database = localDatabase;
                MainResultCallback callback = new MainResultCallback(this, 2);
                database.executor.submit(new DbTask(1, callback, 1));
            } else {
                String id = prefs.getString("STORY_ID", "");
                desc = prefs.getString("STORY_DESCRIPTION", "");
                String read = prefs.getString("STORY_READ", "");
                String favourite = prefs.getString("STORY_FAVOURITE", "");
                int localId = Integer.parseInt(id);
                currentStory.setId(localId);
                currentStory.setDescription(desc);
                currentStory.setRead(read);
                currentStory.setFavourite(favourite);
                showStoryCard();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Back presses are resolved in a fixed order. While online: the rating prompt first, then the
     * exit-ad fragment when enabled and loaded, then the exit banner. The double-press exit
     * applies when offline, when no exit ad has been shown, or when trendingApps is null or empty.
     * Only otherwise does the trending-apps dialog appear. Any exception finishes the activity.
     */
    public final void handleBackPress() {
        try {
            boolean online = isOnline;
            if (online && showRatingPrompt) {
                AppUtils.showRatingDialog(MainActivity.this, prefs, loadingDialog, analytics);
            } else if (online && AppConfig.exitAdEnabled && AppConfig.exitAd != null) {
                try {
                    ExitAdDialogFragment dialog = new ExitAdDialogFragment();
                    // If showing the fragment fails, the press finishes the activity instead of
                    // doing nothing.
                    dialog.show(getSupportFragmentManager(), "add_exit_dialog_fragment");
                } catch (Exception e) {
                    AppUtils.logException(e);
                    finish();
                }
            } else if (online && AppConfig.exitBannerEnabled) {
                if (isExitAfterAd) {
                    finish();
                } else {
                    showExitBannerDialog();
                }
            } else if (!online || !canExit || !hasShownExitAd || trendingApps == null || trendingApps.size() <= 0) {
                if (backPressedOnce) {
                    finish();
                } else {
                    backPressedOnce = true;
                    AppUtils.showSnackbar(rootLayout, adContainer, getResources().getString(R.string.exit_msg), 1000);
                }
                new Handler().postDelayed(new MainTask(this, 1), 3000L);
            } else {
                showTrendingDialog();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            finish();
        }
    }

    /**
     * Turns a new notification payload into a pending nextIntent, checking IMAGE_PATH, then
     * STORY_DESCRIPTION, then ARTICLE_ID. It acts only when hasNewNotification is true and
     * readyForIntent is set. It then shows the loading dialog and posts MainTask code 3 after 2.5
     * seconds. Without a new notification, an online screen posts MainTask code 9 after two
     * seconds instead.
     */
    public final void handleIntentExtras() {
        try {
            String storyId, storyDesc, storyRead, storyFavourite;
            String localImageUrl = "";
            hasNotificationIntent = hasNewNotification();
            if (hasNotificationIntent && readyForIntent) {
                readyForIntent = false;
                pendingInfo = "";
                Dialog dialog = loadingDialog;
                if (dialog != null) {
                    dialog.show();
                }
                if (getIntent().hasExtra("IMAGE_PATH")) {
                    String localImageId = getIntent().getStringExtra("IMAGE_ID");
                    String localAuthor = getIntent().getStringExtra("IMAGE_AUTHOR");
                    String localAuthorUrl = getIntent().getStringExtra("IMAGE_AUTHOR_URL");
                    String localImagePath = getIntent().getStringExtra("IMAGE_PATH");
                    if (getIntent().hasExtra("SERVE_URL")) {
                        localImageUrl = getIntent().getStringExtra("SERVE_URL");
                    }
                    // IMAGE_ID must be numeric. A missing or non-numeric value throws, and the
                    // catch block dismisses the dialog and re-arms readyForIntent.
                    int localId = Integer.parseInt(localImageId);
                    // A payload for the image opened last is ignored: the dialog closes,
                    // readyForIntent is re-armed, and no delayed task is posted.
                    if (lastImageId == localId) {
                        AppUtils.dismissDialog(loadingDialog);
                        readyForIntent = true;
                        return;
                    }
                    // The image screen gets a one-item detailItems list with STORY_POS 0 and
                    // favourite "0". SERVE_URL is passed on, and stays empty when the payload
                    // lacks it.
                    detailItems = new ArrayList<>();
                    Quote handPicture = new Quote();
                    handPicture.setId(localId);
                    handPicture.setP(localImagePath);
                    handPicture.setA(localAuthor);
                    handPicture.setAu(localAuthorUrl);
                    handPicture.setFavourite("0");
                    detailItems.add(handPicture);
                    nextIntent = new Intent(this, DetailQuoteImageActivity.class);
                    nextIntent.putExtra("STORY_POS", 0);
                    nextIntent.putExtra("IS_FROM_NOTIFICATION", true);
                    nextIntent.putExtra("SERVE_URL", localImageUrl);
                    lastImageId = Integer.parseInt(localImageId);
                    contentType = "IMAGE";
                    pendingInfo = "IMAGE";
                    // A non-empty PENDING_INFO overrides only pendingInfo; contentType keeps its
                    // default label.
                    if (getIntent().hasExtra("PENDING_INFO")) {
                        String extraInfo = getIntent().getStringExtra("PENDING_INFO");
                        if (extraInfo != null && !extraInfo.isEmpty()) {
                            pendingInfo = extraInfo;
                        }
                    }
                } else if (getIntent().hasExtra("STORY_DESCRIPTION")) {
                    int storyPos = getIntent().getIntExtra("STORY_POS", 0);
                    storyId = getIntent().getStringExtra("STORY_ID");
                    storyDesc = getIntent().getStringExtra("STORY_DESCRIPTION");
                    storyRead = getIntent().getStringExtra("STORY_READ");
                    storyFavourite = getIntent().getStringExtra("STORY_FAVOURITE");
                    // Story fields are forwarded unchanged as extras, with FROM set to this
                    // screen's class name.
                    nextIntent = new Intent(this, DetailActivity.class);
                    nextIntent.putExtra("STORY_POS", storyPos);
                    nextIntent.putExtra("STORY_DESCRIPTION", storyDesc);
                    nextIntent.putExtra("STORY_ID", storyId);
                    nextIntent.putExtra("STORY_READ", storyRead);
                    nextIntent.putExtra("STORY_FAVOURITE", storyFavourite);
                    nextIntent.putExtra("FROM", screenName);
                    pendingInfo = "TEXT";
                    contentType = "TEXT";
                    if (getIntent().hasExtra("PENDING_INFO")) {
                        String extraInfo = getIntent().getStringExtra("PENDING_INFO");
                        if (extraInfo != null && !extraInfo.isEmpty()) {
                            pendingInfo = extraInfo;
                        }
                    }
                } else if (getIntent().hasExtra("ARTICLE_ID")) {
                    String localArticleId = getIntent().getStringExtra("ARTICLE_ID");
                    if (localArticleId != null) {
                        pendingInfo = "ARTICLE";
                        contentType = "ARTICLE";
                        // No intent is built for articles here. nextIntent is cleared and the
                        // article is fetched from Firestore by numeric id, with
                        // ArticleFetchListener code 1 handling the result. A non-numeric
                        // ARTICLE_ID throws into the catch block.
                        int localId = Integer.parseInt(localArticleId);
                        nextIntent = null;
                        FirebaseFirestore.getInstance().collection(AppConfig.articlesCollection)
                                .whereMatches(localId, "id").fetch()
                                .addSuccessListener(new ArticleFetchListener(1, this));
                    } else {
                        // A null ARTICLE_ID shows the retry snackbar and re-arms readyForIntent,
                        // but the delayed MainTask code 3 is still posted below.
                        AppUtils.showSnackbar(rootLayout, adContainer, getResources().getString(R.string.err_try_again_msg), -1);
                        readyForIntent = true;
                    }
                }

                new Handler().postDelayed(new MainTask(this, 3), 2500L);
            } else {
                if (isOnline) {
                    new Handler().postDelayed(new MainTask(this, 9), 2000L);
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.dismissDialog(loadingDialog);
            readyForIntent = true;
        }
    }

    /**
     * Parses the remote JSON array and queues a DatabaseCopyJob on the local database's executor,
     * reporting to MainResultCallback code 4. If parsing or setup throws, MainTask code 7 runs on
     * the UI thread and DB_REMOTE_COPY is logged as FALSE.
     */
    public final void copyRemoteDatabase(String jsonString) {
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            ResultCallback database = localDatabase;
            MainResultCallback callback = new MainResultCallback(this, 4);
            DbExecutor executor = database.executor;
            DatabaseCopyJob copyJob = new DatabaseCopyJob(database, jsonArray, callback, 29);
            DbThreads.run(new DbJob(executor, copyJob, 1));
        } catch (Exception e) {
            runOnUiThread(new MainTask(this, 7));
            AppUtils.logEvent(analytics, screenName, "DB_REMOTE_COPY", "FALSE");
        }
    }

    /**
     * Runs the AppUtils categories query against the local database; MainResultCallback code 5
     * receives the outcome.
     */
    public final void syncRemoteData() {
        try {
            String query = AppUtils.categoriesQuery();
            localDatabase.runQuery(query, new MainResultCallback(this, 5));
        } catch (Exception e) {
            AppUtils.logException(e);
            AppUtils.dismissDialog(loadingDialog);
        }
    }

    /**
     * Rebuilds the static trendingApps list from a JSON array. Each item needs NAME, DESCRIPTION,
     * PACKAGE_NAME, ICON_NAME, RATING and an integer CONTENT_RATING. This app's own package and
     * apps rated above AppConfig.maxContentRating are left out, but their icons are still
     * preloaded. A malformed item throws JSONException, leaving trendingApps with only the items
     * before it.
     */
    public final void parseTrendingApps(String jsonString) {
        try {
            trendingApps = new ArrayList<>();
            ArrayList<String> iconsList = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(jsonString);
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("NAME");
                String description = jsonObject.getString("DESCRIPTION");
                String packageName = jsonObject.getString("PACKAGE_NAME");
                String iconName = jsonObject.getString("ICON_NAME");
                String rating = jsonObject.getString("RATING");
                int contentRating = jsonObject.getInt("CONTENT_RATING");
                AppModel appModel = new AppModel();
                appModel.setName(name);
                appModel.setDescription(description);
                appModel.setPackageName(packageName);
                appModel.setIconUrl(iconName);
                appModel.setRating(rating);
                if (!packageName.equals("com.galnonia.facts")
                        && contentRating <= AppConfig.maxContentRating) {
                    trendingApps.add(appModel);
                }
                if (!iconName.isEmpty()) {
                    iconsList.add(iconName);
                }
            }
            // Shuffled so the exit dialog shows a different order after each parse.
            if (trendingApps != null && trendingApps.size() > 0) {
                Collections.shuffle(trendingApps);
            }
            // Icon preloading is skipped when offline; by this point the app list is already
            // complete.
            if (!AppUtils.hasConnection(getApplication().getApplicationContext())) {
                return;
            }
            // Each icon path is resolved as a child of the Firebase Storage root and preloaded
            // into Glide's disk cache. A failure for one icon is logged and the loop moves on.
            for (String iconUrl : iconsList) {
                try {
                    com.google.firebase.storage.StorageReference httpsReference = com.google.firebase.storage.FirebaseStorage.getInstance().getReference().child(iconUrl);
                    RequestBuilder request = Glide.with(MainActivity.this)
                            .load(httpsReference.getLocalFile())
                            .diskCacheStrategy(DiskCacheStrategy.DATA);
                    request.preload();
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
            }
        } catch (JSONException e) {
            AppUtils.logException(e);
            AppUtils.dismissDialog(loadingDialog);
        }
    }

    /**
     * Asks for a consent status update as a non-underage user with no debug settings. The checker
     * is marked ready before ConsentUpdateTask goes to the info source's executor, with
     * ConsentUpdateListener code 25 and ConsentErrorListener code 6 as outcomes. isConsentResolved
     * is checked right after the hand-off rather than in a listener. When it is resolved, ads are
     * allowed, initialised and the banner is set up again.
     */
    public final void requestConsent() {
        try {
            ConsentParams params = new ConsentParams();
            params.underAge = false;
            params.debugSettings = null;
            params.appId = null;
            ConsentStatusChecker consentStatusChecker = (ConsentStatusChecker) ((ConsentInfoProvider) ConsentComponent.get(this).consentInfoProvider).get();
            adConsent = consentStatusChecker;
            ConsentUpdateListener updateListener = new ConsentUpdateListener(25, this);
            ConsentErrorListener errorListener = new ConsentErrorListener(6);
            // Consent info update request, run on the consent executor
            synchronized (consentStatusChecker.lock) {
                // The write happens while holding the checker's lock, so it is ordered with other
                // code that synchronises on the same object.
                consentStatusChecker.ready = true;
            }
            ConsentInfoSource infoSource = consentStatusChecker.infoSource;
            ConsentUpdateTask updateTask = new ConsentUpdateTask(infoSource, this, params, updateListener, errorListener);
            ((Executor) infoSource.executor).execute(updateTask);
            if (adConsent.isConsentResolved()) {
                AppConfig.canRequestAds = true;
                AppConfig.initAds(getApplicationContext());
                setupAdBanner();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Looks the container up only if it is not set yet. When ads are enabled, it creates a new
     * AdManager, posts MainTask code 11 to the container's queue and loads an interstitial. Each
     * call with ads enabled replaces adManager.
     */
    public final void setupAdBanner() {
        try {
            if (adContainer == null) adContainer = findViewById(R.id.adMob_container);
            if (adsEnabled) {
                adManager = new AdManager(this);
                adContainer.post(new MainTask(this, 11));
                AppConfig.loadInterstitial(this);
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }


    /**
     * Shows the static articles list vertically in random order with ArticleClickListener, then
     * posts MainTask code 0 after one second. An empty or null list, or any failure, hides the
     * trending section.
     */
    public final void setupTrendingArticles() {
        try {
            if (articles != null && articles.size() > 0) {
                Collections.shuffle(articles);
                RecyclerView recyclerView = findViewById(R.id.trending_recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                trendingAdapter = new ArticlesAdapter(MainActivity.this, articles, false);
                recyclerView.setAdapter(trendingAdapter);
                trendingAdapter.listener = new ArticleClickListener(this);
                new Handler().postDelayed(new MainTask(this, 0), 1000L);
            } else {
                trendingSection.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            trendingSection.setVisibility(View.GONE);
            AppUtils.logException(e);
        }
    }

    /**
     * Wires the top ViewPager2 to bannerItems through NotificationAdapter, with this activity as
     * the pager listener. Clipping is turned off so neighbouring pages can draw into the padding.
     * The indicator dots are sized from the adapter's item count at this moment, before
     * PageChangeCallback code 2 is registered.
     */
    public final void setupDashboardPager() {
        try {
            indicatorLayout = findViewById(R.id.item_pager_indicator);
            dashboardPager.setClipToPadding(false);
            dashboardPager.setClipChildren(false);

            bannerAdapter = new NotificationAdapter(MainActivity.this, bannerItems, dashboardPager, MainActivity.this);
            dashboardPager.setAdapter(bannerAdapter);
            setupPageIndicators();
            PageChangeCallback pageChangeCallback = new PageChangeCallback(this, 2);
            dashboardPager.registerOnPageChangeCallback(pageChangeCallback);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Shows one random dashboard banner when isBannerReady is set, the banner list is non-empty,
     * appsSection exists and a connection is reported. The banner needs both package and
     * bannerUrl. The last dot-separated part of the package becomes the suffix passed to the click
     * listener and the image target; for example, "a.b.c" gives "c".
     */
    public final void showMoreAppsBanner() {
        try {
            if (isBannerReady) {
                JSONArray dashboardBannerList = AppConfig.dashboardBanners;
                if (dashboardBannerList != null && appsSection != null && dashboardBannerList.length() > 0) {
                    JSONObject banner = dashboardBannerList.getJSONObject(new Random().nextInt(dashboardBannerList.length()));
                    if (banner != null && banner.has("package") && banner.has("bannerUrl") && AppUtils.hasConnection(MainActivity.this)) {
                        String bannerUrl = banner.getString("bannerUrl");
                        String bannerPackage = banner.getString("package");
                        String link = AppUtils.buildImageUrl(bannerUrl);
                        String[] packageParts = bannerPackage.split("\\.");
                        String suffix = packageParts[packageParts.length - 1];
                        TextView themeName = findViewById(R.id.dashboard_more_theme_name);
                        AppCompatImageView thumbnailImage = findViewById(R.id.dashboard_more_image);
                        themeName.setText(moreAppsTitle);
                        thumbnailImage.setOnClickListener(new MoreAppClickListener(this, MainActivity.this, bannerPackage, suffix));
                        try {
                            RequestBuilder request = Glide.with(MainActivity.this)
                                    .asBitmap()
                                    .load(link);
                            request.into(new ImageLoadTarget(MainActivity.this, thumbnailImage, suffix, 1));
                        } catch (Exception e) {
                            AppUtils.logException(e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }


    /**
     * Reveals the notification-permission card and wires its button to MainClickListener code 7.
     * updateNotificationIcon hides the card again once permission is granted and the database is
     * ready.
     */
    public final void showSquareLayout() {
        try {
            squareLayoutCard = findViewById(R.id.no_notification_permission_layout);
            MaterialButton grantAction = findViewById(R.id.allow_notification_permission);
            grantAction.setOnClickListener(new MainClickListener(this, 7));
            squareLayoutCard.setVisibility(View.VISIBLE);
            AppUtils.logEvent(analytics, screenName, "NOT_SQUARE_LAYOUT", "SHOW_LAYOUT");
        } catch (Exception e) {
            AppUtils.dismissDialog(loadingDialog);
            AppUtils.logException(e);
        }
    }

    /**
     * isReadyCalled true is treated as granted without asking the system, as
     * onRequestPermissionsResult does right after a grant. Not granted shows the permission card.
     * Granted with the database ready sets up the story card and hides the permission card.
     * Granted but not ready changes neither card. The bell shows the off icon when permission is
     * missing or daily notifications are off.
     */
    public final void updateNotificationIcon(boolean isReadyCalled) {
        try {
            boolean isNotGranted = !(isReadyCalled || ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED);
            if (isNotGranted || !isDbReady) {
                if (isNotGranted) {
                    showSquareLayout();
                }
            } else {
                setupStoryCard();
                if (squareLayoutCard != null) squareLayoutCard.setVisibility(View.GONE);
            }

            if (notificationBell != null) {
                int notificationDrawable = isNotGranted || !dailyNotificationsOn ? R.drawable.notification_off : R.drawable.notification_on;
                notificationBell.setImageResource(notificationDrawable);
            }

        } catch (Exception e) {
            AppUtils.logException(e);
        }

    }


    /**
     * Builds the two image-set rows from infoLines. The result of splitInfo is read at indexes 1
     * and 2, each in the form "topic@set"; "Space@set12" gives the title "Facts on Space" and
     * loads set12. A saved KEY_PICTURE_GENERAL_QUOTE_SET replaces the second set and retitles that
     * row "Random Facts". A missing index or "@" throws and hides both sections.
     */
    public final void loadDailyQuotes() {
        String screen = screenName;
        try {
            if (infoLines != null && infoLines.length > 0) {
                String[] processList = AppUtils.splitInfo("", infoLines);
                if (processList == null || processList.length <= 0) {
                    return;
                }
                headlineText = processList[1].trim();
                subtitleText = processList[2].trim();
                String[] headlineData = headlineText.split("@");
                String headlineTopic = headlineData[0].trim();
                String headlineSet = headlineData[1].trim();
                String[] subtitleData = subtitleText.split("@");
                String subtitleTopic = subtitleData[0].trim();
                String subtitleSet = subtitleData[1].trim();
                String pictureSet = prefs.getString("KEY_PICTURE_GENERAL_QUOTE_SET", "");
                if (!pictureSet.isEmpty()) {
                    subtitleSet = pictureSet;
                }
                TextView headLine = findViewById(R.id.image_set_1_headline);
                TextView headLineTap = findViewById(R.id.image_set_1_headline_tap);
                headLine.setText("Facts on " + headlineTopic);

                TextView quoteSetHeadline = findViewById(R.id.quote_set_2_headline);
                TextView quoteTap = findViewById(R.id.quote_set_2_headline_tap);
                quoteSetHeadline.setText(pictureSet.isEmpty() ? "Facts on " + subtitleTopic : "Random Facts");

                headLineTap.setOnClickListener(new HeadlineClickListener(this, 0));
                quoteTap.setOnClickListener(new QuoteSetClickListener(this, 1, pictureSet));

                // Each set is loaded by scheduling a QueryTask on its query's repo and listening
                // on the TaskSource's task. The trailing 0 or 1 tells the shared success and
                // failure listeners which row the result belongs to.
                currentRequest = remoteDataHelper.getReference("setInfo");
                QuoteRequest headlineQuery = currentRequest.child(headlineSet);
                RepoScheduler headlineRepo = (RepoScheduler) headlineQuery.repo;
                TaskSource headlineSource = new TaskSource();
                headlineRepo.schedule(new QueryTask(headlineRepo, headlineQuery, headlineSource, headlineRepo, 17));
                ResultTask headlineTask = headlineSource.task;
                headlineTask.addSuccessListener(new SetLoadSuccessListener(this, headlineTask, headlineSet, 0));
                headlineTask.addFailureListener(new SetLoadFailureListener(this, headlineSet, 0));

                QuoteRequest subtitleQuery = currentRequest.child(subtitleSet);
                RepoScheduler subtitleRepo = (RepoScheduler) subtitleQuery.repo;
                TaskSource subtitleSource = new TaskSource();
                subtitleRepo.schedule(new QueryTask(subtitleRepo, subtitleQuery, subtitleSource, subtitleRepo, 17));
                ResultTask subtitleTask = subtitleSource.task;
                subtitleTask.addSuccessListener(new SetLoadSuccessListener(this, subtitleTask, subtitleSet, 1));
                subtitleTask.addFailureListener(new SetLoadFailureListener(this, subtitleSet, 1));

                AppUtils.logEvent(analytics, screen, "DASHBOARD", "IMAGE_SET_" + headlineTopic);
                AppUtils.logEvent(analytics, screen, "DASHBOARD", "IMAGE_SET_" + subtitleTopic);
            }
        } catch (Exception e) {
            imageSetSection.setVisibility(View.GONE);
            quoteSetSection.setVisibility(View.GONE);
            AppUtils.logException(e);
        }
    }

    /**
     * Looks up the card views before restoreStory, because showStoryCard writes into quoteText and
     * quoteCard. Card taps go to MainClickListener code 0.
     */
    public final void setupStoryCard() {
        try {

            quoteCard = findViewById(R.id.dashboard_today_quote);
            quoteText = findViewById(R.id.dashboard_today_quote_text);
            quoteBackground = findViewById(R.id.dashboard_today_quote_background_image);

            restoreStory();
            quoteCard.setOnClickListener(new MainClickListener(this, 0));
        } catch (Exception e) {
            AppUtils.dismissDialog(loadingDialog);
            AppUtils.logException(e);
        }
    }

    /**
     * Shows the card only for a non-empty description. The text is cut to 160 characters plus
     * "..." before HTML parsing, so a 200-character text becomes 163. The background load starts
     * before the card is made visible.
     */
    public final void showStoryCard() {
        try {
            if (currentStory != null
                    && currentStory.getDescription() != null
                    && !currentStory.getDescription().isEmpty()) {
                String dataText = currentStory.getDescription();
                if (dataText.length() > 160) dataText = dataText.substring(0, 160) + "...";
                quoteText.setText(Html.fromHtml(dataText));

                loadTodayQuoteBackground();

                quoteCard.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            AppUtils.dismissDialog(loadingDialog);
            AppUtils.logException(e);
        }
    }

    /**
     * Fills the four-column header grid. typeIds 1111 to 4444 are the values onItemClick switches
     * on, so a change here needs the matching change there. Tiles are appended to homeCategories,
     * so a second call would show eight.
     */
    public final void setupHomeCategories() {
        try {
            Resources r = getResources();
            String[] cNames = new String[]{"category", "pictures", "random", "articles"};
            String[] homeCategoryName = new String[]{r.getString(R.string.quote_categories),
                    r.getString(R.string.picture_quotes),
                    r.getString(R.string.today_quote),
                    r.getString(R.string.articles)};
            int[] typeIds = new int[]{1111, 2222, 3333, 4444};
            for (int i = 0; i < 4; i++) {
                CategoryModel categories = new CategoryModel();
                categories.setType(cNames[i]);
                categories.setCategoryName(homeCategoryName[i]);
                categories.setTypeId(typeIds[i]);
                homeCategories.add(categories);
            }

            RecyclerView recyclerView = findViewById(R.id.main_category_recycler_view);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            CategoryAdapter homeCategoriesAdapter = new CategoryAdapter(MainActivity.this, homeCategories, 0);
            homeCategoriesAdapter.listener = MainActivity.this;
            recyclerView.setAdapter(homeCategoriesAdapter);
            recyclerView.setNestedScrollingEnabled(false);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Adds one off-state dot per adapter item to indicatorLayout, with 8-pixel side margins,
     * without clearing it first. No dot is switched on here.
     */
    public final void setupPageIndicators() {
        ImageView[] indicators = new ImageView[bannerAdapter.getItemCount()];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(8, 0, 8, 0);
        params.gravity = Gravity.CENTER;
        for (int i = 0; i < indicators.length; i++) {
            indicators[i] = new ImageView(getApplicationContext());
            indicators[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.page_indicator_off));
            indicators[i].setLayoutParams(params);
            indicatorLayout.addView(indicators[i]);
        }

    }

    /**
     * Shows an update dialog that is not cancelable, so back presses and outside taps do not close
     * it. Its now, later and close controls use MainClickListener codes 15, 16 and 17. The update
     * button pulses for two seconds, repeated five times.
     */
    public final void showUpdateDialog() {
        try {
            updateDialog = new Dialog(MainActivity.this, R.style.DialogTheme);
            updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            updateDialog.setCancelable(false);
            updateDialog.setContentView(R.layout.dialog_update);
            updateDialog.getWindow().getAttributes().windowAnimations = R.style.AppTheme_Fade;
            updateDialog.getWindow().setBackgroundDrawableResource(R.color.black_tra);
            AppCompatImageView closeIcon = updateDialog.findViewById(R.id.update_btn_close);
            MaterialButton updateNowAction = updateDialog.findViewById(R.id.update_btn_update_now);
            MaterialButton updateLaterAction = updateDialog.findViewById(R.id.update_btn_update_later);
            updateNowAction.setOnClickListener(new MainClickListener(this, 15));
            updateLaterAction.setOnClickListener(new MainClickListener(this, 16));
            closeIcon.setOnClickListener(new MainClickListener(this, 17));
            updateDialog.show();
            YoYo.with(Techniques.Pulse).duration(2000L)
                    .repeat(5)
                    .playOn(updateNowAction);
            AppUtils.logEvent(analytics, screenName, "UPDATE_APP", "SHOW_DIALOG");
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Opens the full article list after the tap animation and transition setup, and counts the
     * click. A null view skips only the animation.
     */
    public void dashboardShowAllArticlesTap(View view) {
        if (view != null) {
            AppUtils.animateTap(this, view);
        }
        AppUtils.prepareTransition(this);
        startActivity(new Intent(MainActivity.this, ArticlesListActivity.class));
        AppUtils.logEvent(analytics, screenName, "DASHBOARD", "VIEW_ALL_ARTICLES");
        AppConfig.countClick();
    }

    /**
     * Opens CategoryListActivity with MAIN_CATEGORY_NAME set to TOPIC. The analytics event and the
     * click count still run if starting the activity threw.
     */
    public void dashboardShowAllCategoryTap(View view) {
        if (view != null) {
            AppUtils.animateTap(this, view);
        }
        try {
            AppUtils.prepareNavigation(this);
            Intent intent = new Intent(MainActivity.this, CategoryListActivity.class);
            intent.putExtra("MAIN_CATEGORY_NAME", "TOPIC");
            startActivity(intent);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        AppUtils.logEvent(analytics, screenName, "CATEGORY_NAME", "VIEW_ALL_QUOTE_TYPES");
        AppConfig.countClick();
    }

    /**
     * Builds the exit dialog. The banner package and its last dot segment are stored in fields for
     * ExitDialogClickListener code 3. The banner image and title appear only when a bannerUrl was
     * read; cancel and exit use codes 4 and 5. Any failure, including malformed exitBannerJson,
     * finishes the activity, so the back press still exits.
     */
    public final void showExitBannerDialog() {
        try {
            String bannerUrl = "";
            if (!AppConfig.exitBannerJson.isEmpty()) {
                JSONObject banner = new JSONObject(AppConfig.exitBannerJson);
                bannerUrl = banner.getString("bannerUrl");
                exitBannerPackage = banner.getString("package");
                String[] packageParts = exitBannerPackage.split("\\.");
                exitBannerSuffix = packageParts[packageParts.length - 1];
            }

            Dialog exitDialog = new Dialog(MainActivity.this, R.style.DialogTheme);
            exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exitDialog.setContentView(R.layout.exit_dialog_theme);
            exitDialog.getWindow().getAttributes().windowAnimations = R.style.AppTheme_Fade;
            exitDialog.getWindow().setBackgroundDrawableResource(R.color.black_tra);

            exitDialog.getWindow().getAttributes().windowAnimations = R.style.AppTheme_Fade;
            exitDialog.getWindow().setBackgroundDrawableResource(R.color.black_tra);
            AppCompatImageView bannerImage = exitDialog.findViewById(R.id.exit_dialog_banner_image);
            if (bannerUrl != null && !bannerUrl.isEmpty()) {
                String imageUrl = AppUtils.buildImageUrl(bannerUrl);
                Glide.with(MainActivity.this)
                        .load(imageUrl)
                        .error(R.drawable.app_banner_placeholder)
                        .into(bannerImage);
                bannerImage.setVisibility(View.VISIBLE);
                bannerImage.setOnClickListener(new ExitDialogClickListener(this, exitDialog, 3));
                if (!exitBannerTitle.isEmpty()) {
                    TextView appName = exitDialog.findViewById(R.id.exit_dialog_banner_theme_name);
                    appName.setText(exitBannerTitle);
                    appName.setVisibility(View.VISIBLE);
                }
            }

            MaterialButton btnCancel = exitDialog.findViewById(R.id.exit_dialog_btn_cancel);
            MaterialButton btnExit = exitDialog.findViewById(R.id.exit_dialog_btn_ok);

            btnCancel.setOnClickListener(new ExitDialogClickListener(this, exitDialog, 4));
            btnExit.setOnClickListener(new ExitDialogClickListener(this, exitDialog, 5));

            exitDialog.show();

            AppUtils.logEvent(analytics, screenName, "EXIT_BANNER_APP", "SHOW_" + exitBannerSuffix);

        } catch (Exception e) {
            AppUtils.logException(e);
            finish();
        }
    }

    public final void showSettingsDialog() {
        try {
            AlertBuilder builder = new AlertBuilder(MainActivity.this);
            ((DialogParams) builder.params).cancelable = true;
            builder.setTitle(getString(R.string.dialog_permission_title, getResources().getString(R.string.app_name)));
            builder.setMessage(getString(R.string.dialog_permission_message));
            builder.setPositiveButton("APP SETTINGS", new SettingsDialogClickListener(this, 0));
            builder.setNegativeButton(getString(R.string.go_cancel), new SettingsDialogClickListener(this, 1));
            builder.create().show();
            AppUtils.logEvent(analytics, screenName, "NOT_OPEN_SETTINGS_DIALOG", "SHOW_DIALOG");
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Shows trendingApps in a full-width exit dialog. The window attributes are copied after
     * setContentView, widened and written back. Item taps use TrendingAppClickListener code 2;
     * continue and cancel use ExitDialogClickListener codes 0 and 1.
     */
    public final void showTrendingDialog() {
        try {
            Dialog exitDialog = new Dialog(MainActivity.this, R.style.DialogTheme);
            View view = getLayoutInflater().inflate(R.layout.trending_apps_dialog_theme, null);
            MaterialButton continueButton = view.findViewById(R.id.trending_apps_exit_ok);
            MaterialButton cancelButton = view.findViewById(R.id.trending_apps_exit_cancel);

            RecyclerView recyclerView = view.findViewById(R.id.dialog_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            TrendingAppsAdapter trendingAppsExitAdapter = new TrendingAppsAdapter(MainActivity.this, trendingApps, 1);
            recyclerView.setAdapter(trendingAppsExitAdapter);
            trendingAppsExitAdapter.clickListener = new TrendingAppClickListener(this, 2, exitDialog);

            exitDialog.setContentView(view);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(exitDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            exitDialog.getWindow().setAttributes(layoutParams);
            exitDialog.show();
            continueButton.setOnClickListener(new ExitDialogClickListener(this, exitDialog, 0));
            cancelButton.setOnClickListener(new ExitDialogClickListener(this, exitDialog, 1));
            AppUtils.logEvent(analytics, screenName, "TRENDING_APP", "VISIBLE");
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Picks a random id from the comma-separated KEY_TODAY_QUOTE_BG_ID list and loads
     * todayquotebg/<id>.jpg into the story background. split with limit -1 keeps empty entries, so
     * "3,7," picks "" one time in three and then loads nothing. Nothing loads until setupStoryCard
     * has set quoteBackground.
     */
    public final void loadTodayQuoteBackground() {
        try {
            String localId = "";
            String backgroundIds = prefs.getString("KEY_TODAY_QUOTE_BG_ID", "");
            if (backgroundIds != null && !backgroundIds.isEmpty()) {
                List<String> localIds = Arrays.asList(backgroundIds.split(",", -1));
                Collections.shuffle(localIds);
                if (localIds.size() > 0) {
                    localId = localIds.get(0).trim();
                }
                if (!localId.isEmpty()) {
                    if (quoteBackground != null) {
                        String thumbUrl = "todayquotebg/" + localId + ".jpg";
                        thumbUrl = AppUtils.buildImageUrl(thumbUrl);
                        Glide.with(MainActivity.this)
                                .load(thumbUrl)
                                .error(R.drawable.thumbnail)
                                .placeholder(R.drawable.thumbnail)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(quoteBackground);
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Works like loadTodayQuoteBackground, but reads KEY_TODAY_IMAGE_QUOTE_BG_ID, uses the large
     * placeholder and targets imageBackground, loading nothing while that view is null.
     */
    public final void loadTodayImageBackground() {
        try {
            String localId = "";
            String backgroundIds = prefs.getString("KEY_TODAY_IMAGE_QUOTE_BG_ID", "");
            if (backgroundIds != null && !backgroundIds.isEmpty()) {
                List<String> localIds = Arrays.asList(backgroundIds.split(",", -1));
                Collections.shuffle(localIds);
                if (localIds.size() > 0) {
                    localId = localIds.get(0).trim();
                }
                if (!localId.isEmpty()) {
                    if (imageBackground != null) {
                        String thumbUrl = "todayimagequotebg/" + localId + ".jpg";
                        thumbUrl = AppUtils.buildImageUrl(thumbUrl);
                        Glide.with(MainActivity.this)
                                .load(thumbUrl)
                                .error(R.drawable.thumbnail_large)
                                .placeholder(R.drawable.thumbnail_large)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imageBackground);
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Routes a header tile by typeId: 1111 opens categories, 2222 the Popular picture list, 3333
     * the Random picture list, 4444 articles. Any other id opens the text list with that id as a
     * string. The loading dialog is shown and dismissed within this call. The Random tile keeps
     * the default event value, so it is still logged. A null item shows the retry snackbar and
     * logs nothing.
     */
    @Override
    public final void onItemClick(View view, int position, Object item) {
        try {
            String eventValue = "Random";
            AppUtils.prepareNavigation(this);
            loadingDialog.show();
            AppConfig.countClick();
            CategoryModel category = (CategoryModel) item;
            if (category != null) {
                if (category.getTypeId() == 1111) {
                    Intent intent = new Intent(MainActivity.this, CategoryListActivity.class);
                    intent.putExtra("MAIN_CATEGORY_NAME", "");
                    startActivity(intent);
                    eventValue = "CATEGORIES";
                } else if (category.getTypeId() == 2222) {
                    Intent intent = new Intent(MainActivity.this, PictureQuotesListActivity.class);
                    intent.putExtra("MAIN_CATEGORY_NAME", "Popular");
                    intent.putExtra("SELECTED_TAG", "");
                    startActivity(intent);
                    eventValue = "PIC_QUOTES";
                } else if (category.getTypeId() == 3333) {
                    Intent intent = new Intent(MainActivity.this, PictureQuotesListActivity.class);
                    intent.putExtra("MAIN_CATEGORY_NAME", "Random");
                    startActivity(intent);
                } else if (category.getTypeId() == 4444) {
                    startActivity(new Intent(MainActivity.this, ArticlesListActivity.class));
                    eventValue = "ARTICLES";
                } else {
                    Intent intent = new Intent(MainActivity.this, TextQuotesListActivity.class);
                    intent.putExtra("MAIN_CATEGORY_NAME", category.categoryName);
                    intent.putExtra("MAIN_CATEGORY_ID", String.valueOf(category.getTypeId()));
                    startActivity(intent);
                    eventValue = category.categoryName;
                }
            } else {
                AppUtils.showSnackbar(rootLayout, adContainer, getResources().getString(R.string.err_try_again_msg), -1);
                eventValue = "";
            }
            AppUtils.dismissDialog(loadingDialog);
            if (eventValue != null && !eventValue.isEmpty()) {
                AppUtils.logEvent(analytics, screenName, "HEADER_ICONS", eventValue);
            }
        } catch (Exception e) {
            AppUtils.dismissDialog(loadingDialog);
            AppUtils.showSnackbar(rootLayout, adContainer, getResources().getString(R.string.err_try_again_msg), -1);
            AppUtils.logException(e);
        }
    }

    /**
     * Handles taps on dashboard rows by type. ARTICLE stores articles[position] in selectedArticle
     * and opens the detail screen. IMAGE_SET1 and IMAGE_SET2 refresh the favourite flags, copy the
     * row into a new detailItems list and pass the position as STORY_POS. Any other type returns
     * without logging. An out-of-range position throws into the retry snackbar.
     */
    @Override
    public final void onSectionItemClick(View view, int position, String type) {
        try {
            AppUtils.prepareNavigation(this);
            AppConfig.countClick();
            boolean isArticle = type.equals("ARTICLE");
            String screen = screenName;
            if (isArticle) {
                ArrayList list = articles;
                if (list != null && list.size() > 0 && articles.get(position) != null
                        && (selectedArticle = (ArticleModel) articles.get(position)) != null) {
                    AppUtils.prepareNavigation(this);
                    startActivity(new Intent(MainActivity.this, DetailArticleActivity.class));
                    if (articles.get(position) != null) {
                        AppUtils.logEvent(analytics, screen, "DASHBOARD", "Article ID: " + ((ArticleModel) articles.get(position)).id);
                    }
                }
                return;
            }
            String eventValue;
            if (type.equals("IMAGE_SET1")) {
                ArrayList list = markFavourites(imageSet1);
                (detailItems = new ArrayList<>()).addAll(list);
                Intent intent = new Intent(MainActivity.this, DetailQuoteImageActivity.class);
                intent.putExtra("STORY_POS", position);
                startActivity(intent);
                eventValue = "ITEM_PIC1_TAP";
            } else {
                if (!type.equals("IMAGE_SET2")) {
                    return;
                }
                ArrayList list = markFavourites(imageSet2);
                (detailItems = new ArrayList<>()).addAll(list);
                Intent intent = new Intent(MainActivity.this, DetailQuoteImageActivity.class);
                intent.putExtra("STORY_POS", position);
                startActivity(intent);
                eventValue = "ITEM_PIC2_TAP";
            }
            AppUtils.logEvent(analytics, screen, "DASHBOARD", eventValue);
        } catch (Exception e) {
            AppUtils.showSnackbar(rootLayout, adContainer, getResources().getString(R.string.err_try_again_msg), -1);
            AppUtils.dismissDialog(loadingDialog);
            AppUtils.logException(e);
        }
    }


    /**
     * Re-reads both notification switches, reshuffles the ad unit ids and restarts auto-scroll.
     * The notification icon refreshes only when needsRefresh is set or the daily switch differs
     * from the cached flag. The delayed MainTask code 9 runs only on resumes after the first.
     */
    @Override
    public final void onResume() {
        super.onResume();
        boolean weeklyOn = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean(getResources().getString(R.string.weekly_notification_on_key), false);
        refreshInterval = (AppConfig.weeklyNotificationsOn = weeklyOn) ? 14 : 8;

        // Arrays.asList wraps the array itself, so shuffling the list reorders the AppConfig array
        // in place. The native and rewarded ids below rely on this without reassigning.
        List<String> bannerIds = Arrays.asList(AppConfig.bannerAdIds);
        Collections.shuffle(bannerIds);
        AppConfig.bannerAdIds = bannerIds.toArray(new String[bannerIds.size()]);

        List<String> interstitialIds = Arrays.asList(AppConfig.interstitialAdIds);
        Collections.shuffle(interstitialIds);
        AppConfig.interstitialAdIds = interstitialIds.toArray(new String[interstitialIds.size()]);

        Collections.shuffle(Arrays.asList(AppConfig.nativeAdIds));
        Collections.shuffle(Arrays.asList(AppConfig.rewardedAdIds));

        if (adManager != null) {
            adManager.resume();
        }

        if (autoScrollRunnable != null) {
            mainHandler.postDelayed(autoScrollRunnable, autoScrollDelay);
        }

        boolean switchOn = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean(getResources().getString(R.string.daily_not_on_off_key), true);
        if (needsRefresh || (switchOn && !dailyNotificationsOn) || (!switchOn && dailyNotificationsOn)) {
            dailyNotificationsOn = switchOn;
            updateNotificationIcon(false);
        }

        boolean isResumed = wasResumed;
        if (MainActivity.isOnline && isResumed) {
            new Handler().postDelayed(new MainTask(this, 9), 2000L);
        }
        wasResumed = true;
    }

    /**
     * Pauses the ads and cancels the pending auto-scroll, which onResume posts again.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.pause();
        }
        if (autoScrollRunnable != null) {
            mainHandler.removeCallbacks(autoScrollRunnable);
        }
    }

    /**
     * setIntent must come first, because hasNewNotification and handleIntentExtras read
     * getIntent(), which would otherwise still return the previous intent.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);  // Updates the intent
        handleIntentExtras();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    /**
     * Drawer items open text lists with fixed category ids (106, 81, 48), the text favourites with
     * an empty id, the picture favourites, or settings. The menu event is always reported as
     * handled, even for unknown items or after a failure; only recognised items are logged.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        try {
            String screenCategory = "";
            AppConfig.countClick();
            int id = item.getItemId();
            AppUtils.prepareNavigation(this);

            if (id == R.id.drawer_nav_item_amazing_facts) {
                Intent intent = new Intent(MainActivity.this, TextQuotesListActivity.class);
                intent.putExtra("MAIN_CATEGORY_NAME", "Amazing Facts");
                intent.putExtra("MAIN_CATEGORY_ID", "106");
                startActivity(intent);
                screenCategory = "Amazing Facts";
            } else if (id == R.id.drawer_nav_item_science_facts) {
                Intent intent = new Intent(MainActivity.this, TextQuotesListActivity.class);
                intent.putExtra("MAIN_CATEGORY_NAME", "Science Facts");
                intent.putExtra("MAIN_CATEGORY_ID", "81");
                startActivity(intent);
                screenCategory = "Science Facts";
            } else if (id == R.id.drawer_nav_item_body_facts) {
                Intent intent = new Intent(MainActivity.this, TextQuotesListActivity.class);
                intent.putExtra("MAIN_CATEGORY_NAME", "Human Body Facts");
                intent.putExtra("MAIN_CATEGORY_ID", "48");
                startActivity(intent);
                screenCategory = "Body Facts";
            } else if (id == R.id.drawer_nav_item_text_fav) {
                Intent intent = new Intent(MainActivity.this, TextQuotesListActivity.class);
                intent.putExtra("MAIN_CATEGORY_NAME", "Favourites");
                intent.putExtra("MAIN_CATEGORY_ID", "");
                startActivity(intent);
                screenCategory = "Favourites";
            } else if (id == R.id.drawer_nav_item_picture_fav) {
                Intent intent = new Intent(MainActivity.this, PictureQuotesListActivity.class);
                intent.putExtra("MAIN_CATEGORY_NAME", "Favourites");
                startActivity(intent);
                screenCategory = "Favourite Picture";
            } else if (id == R.id.drawer_nav_item_settings) {
                Intent settingsIntent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(settingsIntent);
                screenCategory = "SETTINGS";
            }

            if (!screenCategory.isEmpty()) {
                AppUtils.logEvent(analytics, screenName, "NAVIGATION_DRAWER", screenCategory);
            }

            return true;
        } catch (Exception e) {
            AppUtils.dismissDialog(loadingDialog);
            AppUtils.logException(e);
        }
        return true;
    }

    /**
     * Wraps handleBackPress so that any failure escaping it still finishes the activity.
     */
    @Override
    public final void onBackPressed() {
        try {
            handleBackPress();
        } catch (Exception e) {
            AppUtils.logException(e);
            finish();
        }
    }


    /**
     * Request code 222 reacts only to a grant. Code 111 also opens the settings dialog on denial
     * and logs SHOW_LAYOUT either way. A grant calls updateNotificationIcon(true) rather than
     * checking the permission again. Empty grantResults, as from a cancelled request, count as a
     * denial.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String screen_name = screenName;
        switch (requestCode) {
            case 222:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                    updateNotificationIcon(true);
                    AppUtils.logEvent(analytics, screen_name, "DASHBOARD", "PERM_GRANTED");
                }
                break;
            case 111:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                    updateNotificationIcon(true);
                    AppUtils.logEvent(analytics, screen_name, "NOT_SQUARE_LAYOUT", "PERM_GRANTED");
                } else {
                    showSettingsDialog();
                }
                AppUtils.logEvent(analytics, screen_name, "NOT_SQUARE_LAYOUT", "SHOW_LAYOUT");
                break;
        }
    }

    /**
     * Releases the ads, the local database, the ad container and any dialogs still showing. It
     * then clears Glide's memory cache on the main thread (asserted first) and starts
     * DiskCacheClearThread. Long received-id lists are emptied and several static fields are
     * nulled, so code that reads them later must handle null.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        AdLifecycle bannerAd = adManager;
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (localDatabase != null) {
            localDatabase.close();
            localDatabase = null;
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
        if (networkDialog != null && networkDialog.isShowing()) {
            networkDialog.cancel();
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.cancel();
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.cancel();
        }
        if (notificationDialog != null && notificationDialog.isShowing()) {
            notificationDialog.cancel();
        }

        if (trendingAdapter != null) trendingAdapter.notifyDataSetChanged();
        try {
            Glide glide = Glide.get(this);
            Util.assertMainThread();
            glide.clearMemory();
            new DiskCacheClearThread(Glide.get(this)).start();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        try {
            if (AppConfig.interstitialAd != null) AppConfig.interstitialAd = null;
            AdLifecycle exitAd = AppConfig.exitAd;
            if (exitAd != null) {
                exitAd.destroy();
                AppConfig.exitAd = null;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        // Reset received-notification id lists once they grow too long
        String[] receivedIdKeys = {"KEY_TEXT_NOTIFICATION_RECEIVED_IDS", "KEY_PICTURE_NOTIFICATION_RECEIVED_IDS",
                "KEY_ARTICLE_NOTIFICATION_RECEIVED_IDS"};
        // Entries are counted by splitting on "@". An empty string still counts as one entry, and
        // only lists of 151 or more entries are reset.
        for (int i = 0; i < 3; i++) {
            String key = receivedIdKeys[i];
            if (Arrays.asList(prefs.getString(key, "").split("@")).size() > 150) {
                prefs.putString(key, "");
            }
        }
        currentTitle = null;
        currentBody = null;
        cachedItems = null;
        articles = null;
        detailItems = null;
        bannerBitmap = null;
    }

}
